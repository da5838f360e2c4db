/*
 * Shows a paged list of vouchers fetched from the server inside a swipe-refresh layout, with an
 * empty view for the no-network and no-data cases. onViewCreated wires the widgets, builds the
 * first adapter and posts the first loadData. loadData queues a Volley request whose callback
 * replaces the voucher list, updates the counters and rebuilds the adapter through setupAdapter.
 * Pull-to-refresh and the empty view's click call refresh, while the footer's retry click and the
 * endless scroll listener call loadData again. VoucherAdapter binds each voucher's amount and
 * expiry date and forwards row clicks to the listener that setupAdapter installs.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.Product;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.main.ExDetailActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExVoucherNoUseFragment extends Fragment {
    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;
    /**
     * totalPage and total are read from each successful response; total is the bound that the
     * scroll listener compares loadedCount against.
     */
    private int totalPage = 0;
    /**
     * refresh resets loadedPage and loadedCount; on a non-empty response loadedPage takes page and
     * loadedCount takes the size of the returned list.
     */
    private int loadedPage = 1;
    private int page = 1;
    private int total = 0;
    /**
     * pageSize is only handed to the footer state helper.
     */
    private int pageSize = 10;
    private int loadedCount = 0;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter = null;
    /**
     * Replaced, not appended to, on every successful response; an adapter keeps the list it was
     * built with, so a new list shows only after setupAdapter runs.
     */
    private List<Voucher> vouchers = new ArrayList<Voucher>();
    /**
     * loadData sends pageIndex as the request's page argument; page, which refresh and the scroll
     * listener change, is only copied into loadedPage.
     */
    private int pageIndex = 1;
    /**
     * Rebuilt by each setupAdapter call and wrapped in headerAdapter, which is the adapter the
     * RecyclerView actually shows.
     */
    VoucherAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching; ButterKnife then fills the three @InjectView fields through
        // the generated injector, so they can be used from onViewCreated on.
        View view = inflater.inflate(R.layout.inc_tab_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshWidget.initView(1);
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // Posting defers the first load to the widget's message queue, so it runs after this
        // method returns, when setupAdapter has created headerAdapter and the scroll listener is
        // attached.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
        // The first adapter wraps the still-empty list, so the view and the footer helpers have an
        // adapter before any response arrives; refresh's notifyDataChanged also needs
        // headerAdapter to be non-null.
        setupAdapter();
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Resets the paging counters and starts a new load; the notify runs at once on the current
     * adapter, before the asynchronous response arrives.
     */
    private void refresh() {
        loadedPage = 1;
        page = 1;
        loadedCount = 0;
        loadData();
        notifyDataChanged();
    }

    private void loadData() {
        // The fragment may be detached when a posted or retried load runs, and without an activity
        // there is no context for the network check or the request.
        if (getActivity() == null) {
            return;
        }
        // When offline, the refreshable list is hidden so the empty view's network-error message
        // shows, but the request below is still queued.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        Api.getSampleMoneyDetailRequest request = new Api.getSampleMoneyDetailRequest(String.valueOf(pageIndex));
        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object object) {
                Result<Voucher> result = (Result<Voucher>) object;
                return handleResult(error, result);
            }

            public boolean handleResult(VolleyError error, Result<Voucher> result) {
                // On error the list and counters stay as they were; the footer offers a retry and
                // the refresh indicator is stopped.
                if (error == null) {
                    totalPage = result.getTotal_page();
                    total = result.getTotal();
                    // Each response replaces the list rather than appending to it (a null list
                    // counts as empty). setupAdapter then builds a new adapter over the new list.
                    vouchers = result.getList() != null ? result.getList() : new ArrayList<Voucher>();
                    // Because a null list was mapped to an empty one above, this branch handles an
                    // empty result: it hides the list and shows the no-records message.
                    if (vouchers == null || vouchers.size() == 0) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                        mEmptyView.setEmptyMsg("暂无记录");
                        mEmptyView.setEmptyMsgDetail("");
                    } else {
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        loadedPage = page;
                        // Holds the size of this one response's list; with 10 vouchers and total
                        // 25, 10 < 25, so the next scroll to the end asks for more.
                        loadedCount = vouchers.size();
                        setupAdapter();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                } else {
                    // The error footer's click handler is mFooterClick, which retries loadData.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterClick);
                }
                // Stops the pull-to-refresh spinner in the success, empty and error cases alike.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
        // Set after the request is queued, so the footer shows the error at once when offline.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, mFooterClick);
        }
    }

    private void notifyDataChanged() {
        // Requires setupAdapter to have run first; it notifies the wrapper, which covers the
        // voucher rows and the header and footer.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Each call creates a fresh VoucherAdapter over the current vouchers list and a new wrapper,
     * so the click listener has to be set again on every new adapter.
     */
    private void setupAdapter() {
        adapter = new VoucherAdapter(vouchers);
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(headerAdapter);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object tag) {
                // Opens ExDetailActivity with a newly created Product under "PRODUCT" and the
                // REPAYWAY extra 3, then runs the enter transition.
                Intent intent = new Intent();
                Product product = new Product();
                intent.setClass(ExVoucherNoUseFragment.this.getActivity(), ExDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", product);
                intent.putExtras(bundle); // 项目信息
                intent.putExtra("REPAYWAY", 3); // 还款方式
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());
            }
        });
    }

    /**
     * Retry handler for the network-error footer: it switches the footer to Loading with no click
     * handler, so taps do nothing while the request is in flight, and then loads again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };
    /**
     * Called when the list is scrolled to its end. If the footer is already Loading, a request is
     * pending and nothing more is started. Otherwise more is requested while loadedCount < total
     * (for example 10 < 25), and TheEnd is shown once loadedCount reaches total (for example 25 of
     * 25, or 0 of 0).
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            if (state == LoadingFooter.State.Loading) {
                Log.d("@DevUser", "the state is Loading, just wait..");
                return;
            }
            if (loadedCount < total) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                // page advances before the load, and handleResult copies it into loadedPage.
                page++;
                loadData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Adapter over the list given at construction; it keeps that reference, so changes to the same
     * list reach the rows only after a notify.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {
        private List<Voucher> vouchers;
        private OnRecyclerItemClickListener itemClickListener = null;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            @InjectView(R.id.balance_textView)
            TextView mBalanceTextView;
            @InjectView(R.id.validity_textView)
            TextView mValidityTextView;
            @InjectView(R.id.msg_textView)
            TextView mMsgTextView;
            @InjectView(R.id.itemstate_view)
            ImageView mStateIconView;
            @InjectView(R.id.vouchar_layout)
            FrameLayout mVoucharBgLayout;

            /**
             * Each holder puts one click listener on its row, and that listener reads the
             * adapter's current itemClickListener when clicked, so a listener set later still
             * receives clicks; the row's tag, set in onBindViewHolder, is passed along.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                this.itemView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }

        public VoucherAdapter(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        @Override
        public VoucherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_voucher, parent, false);
            return new ViewHolder(itemview);
        }

        @Override
        public void onBindViewHolder(VoucherAdapter.ViewHolder holder, int position) {
            Voucher voucher = vouchers.get(position);
            double value = FilterParamsUtil.toDouble(voucher.getMoney(), 0.00, 2);
            // A value with a fractional part, such as 12.5, goes through the decimal and amount
            // formatters; a whole value such as 12.0 is shown as "￥12" by truncating it to an int.
            if (value > (int) value) {
                SpannableString s = new SpannableString("￥" + STextUtils.formatAmount(StringUtils.formatDecimal(value)));
                // The 16dip size applies only to character 0, the currency sign.
                s.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mBalanceTextView.setText(s);
            } else {
                SpannableString s = new SpannableString("￥" + (int) value);
                s.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mBalanceTextView.setText(s);
            }
            String key = DateUtils.formatDate(voucher.getExp_time());
            holder.mValidityTextView.setText("有效期至" + key);
            // Holders are recycled, so every bound row resets the message visibility, background
            // alpha and state icon rather than keeping a previous row's values.
            holder.mMsgTextView.setVisibility(View.VISIBLE);
            holder.mVoucharBgLayout.setAlpha(1.0f);
            holder.mStateIconView.setVisibility(View.GONE);
            // The voucher id becomes the row's tag, which the holder's click listener hands to
            // itemClickListener.
            holder.itemView.setTag(voucher.getId());
        }

        @Override
        public int getItemCount() {
            // Counts the list that the adapter was built with.
            return vouchers.size();
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

    }
}
