/*
 * Shows a list of vouchers from a network request, with pull-to-refresh and an empty-state panel.
 * onCreateView inflates the tab layout and injects the view fields. onViewCreated attaches a
 * linear RecyclerView to a VoucherAdapter over an initially empty list, then routes the empty-view
 * tap, the pull gesture and a posted first load to loadVouchers. loadVouchers sends a
 * getSampleMoneyDetailRequest with "-1" and, on success, either swaps in a new adapter or hides
 * the list and shows a no-records message. Each row shows the amount with a 16dip currency sign
 * and the expiry date, and carries the voucher id as its tag.
 */
package com.melletra.m.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExVoucherOverFragment extends Fragment {

    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Replaced by a new instance on each non-empty response instead of being told about changes.
     */
    VoucherAdapter adapter;

    /**
     * Starts empty so the first adapter reports zero rows before any response; a successful
     * response replaces this reference rather than editing the list.
     */
    private List<Voucher> vouchers = new ArrayList<>();

    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.inc_tab_list, container, false);
        // Must run here, before onViewCreated, because every @InjectView field stays null until
        // ButterKnife fills it from contentView.
        ButterKnife.inject(this, contentView);

        return contentView;
    }

    /**
     * 获取数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /**
         * The RecyclerView's size does not depend on its content
         */
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VoucherAdapter(vouchers);
        mRecyclerView.setAdapter(adapter);

        // A tap on the empty-state panel retries the request, the way back after the no-network or
        // no-records state has hidden the list.
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                loadVouchers();
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadVouchers();
            }
        });

        // Posting queues the first load on the widget, so it runs after onViewCreated returns
        // rather than inside it.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                loadVouchers();
            }
        });
    }

    private void loadVouchers() {
        // Returns early once the fragment is detached, since the network check, the response
        // listener and the request queue all take the activity.
        if (getActivity() == null) return;
        // The network check only sets visibility and the empty-view text; the request below is
        // sent in both cases.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {

            mSwipeRefreshWidget.setVisibility(View.VISIBLE);

        } else {
            // Hiding the refresh widget is how this screen switches to its empty state; a later
            // non-empty response makes it visible again.
            mSwipeRefreshWidget.setVisibility(View.GONE);

            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }

        final Api.getSampleMoneyDetailRequest request = new Api.getSampleMoneyDetailRequest("-1");
        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError volleyError, Object o) {

                // When volleyError is set, handleResponse never reads result, so the cast value is
                // unused in that case.
                Result<Voucher> result = (Result<Voucher>) o;

                return handleResponse(volleyError, result);
            }

            public boolean handleResponse(VolleyError error, Result<Voucher> result) {
                if (error == null) {
                    // A null list becomes an empty list, so the empty check below handles both
                    // cases and the field never holds null.
                    vouchers = result.getList() != null ? result.getList() : new ArrayList<Voucher>();
                    if (vouchers == null || vouchers.size() == 0) {

                        // Empty result: hide the list and show the no-records icon and message,
                        // clearing any detail text left by the no-network state.
                        mSwipeRefreshWidget.setVisibility(View.GONE);

                        mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                        mEmptyView.setEmptyMsg("暂无记录");
                        mEmptyView.setEmptyMsgDetail("");
                    } else {

                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);

                        // A fresh adapter over the new list replaces the old one, so no change
                        // notification is needed.
                        adapter = new VoucherAdapter(vouchers);
                        mRecyclerView.setAdapter(adapter);
                    }
                }
                // Runs on errors too, so the refreshing state always ends; after an error the list
                // and empty view keep what they showed before.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });

        // The listener above runs when Volley completes this request.
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * Binds each Voucher of the given list to an item_ex_voucher row; the constructor keeps the
     * list reference it is given.
     */
    public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {

        private OnRecyclerItemClickListener itemClickListener = null;

        private List<Voucher> vouchers;

        public VoucherAdapter(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        /**
         * Each ViewHolder reads this field at click time, so it may be set after rows exist; until
         * then row clicks do nothing.
         */
        public void setItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ex_voucher, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //金额

            Voucher order = vouchers.get(position);
            double value = FilterParamsUtil.toDouble(order.getMoney(),
                    0.0, 2);

            int dotIndex = (int) value;

            // A fractional part picks the formatted branch: 12.5 gives dotIndex 12 and 12.5 > 12,
            // so the text comes from formatDecimal and formatAmount; 30.0 gives 30, not greater,
            // so it shows ￥30 with no decimals.
            if (value > dotIndex) {
                SpannableString spannableString = new SpannableString("￥" + STextUtils.formatAmount(StringUtils.formatDecimal(value)));
                // AbsoluteSizeSpan(16, true) sets 16dip on characters 0 to 1, which covers only
                // the leading ￥ sign; the digits keep the TextView's own size.
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.mBalanceTextView.setText(spannableString);
            } else {
                SpannableString spannableString = new SpannableString("￥" + dotIndex);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
                spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.mBalanceTextView.setText(spannableString);
            }


            //有效时间
            String expTime = DateUtils.formatDate(order.getExp_time());
            // The expiry time is formatted by DateUtils.formatDate and prefixed with the validity
            // label.
            holder.mValidityTextView.setText("有效期至" + expTime);

            // This tag is the value the row's click handler passes to itemClickListener.
            holder.rootView.setTag(order.getId());
        }

        @Override
        public int getItemCount() {
            // Counts the list this adapter was built with; the fragment only passes the initial
            // empty list or a non-null response list.
            return vouchers.size();
        }

        /**
         * Holds the injected views of one row plus its root view, which carries the voucher id
         * tag.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            //金额
            @InjectView(R.id.balance_textView)
            TextView mBalanceTextView;
            //有效时间
            @InjectView(R.id.validity_textView)
            TextView mValidityTextView;
            @InjectView(R.id.msg_textView)
            TextView mMsgTextView;
            //可使用？已使用？ 已过期标识
            @InjectView(R.id.itemstate_view)
            ImageView mStateIconView;
            //最外边的图
            @InjectView(R.id.vouchar_layout)
            FrameLayout mVoucharBgLayout;

            public View rootView;

            public ViewHolder(View itemView) {
                super(itemView);
                // Injection needs the inflated item view, so it comes first; rootView keeps the
                // same view for onBindViewHolder to tag.
                ButterKnife.inject(this, itemView);
                rootView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the clicked view and its tag, the voucher id set at bind time.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }
}
