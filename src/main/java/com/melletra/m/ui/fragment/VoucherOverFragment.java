/*
 * Shows the vouchers fetched by a getVoucherListRequest with argument "0" as a pull-to-refresh
 * list. onCreateView inflates and injects the views. onViewCreated installs an adapter, posts the
 * first load, and lets both an empty-view tap and a pull refresh call loadVouchers again. Each
 * load's listener reassigns the vouchers field and installs a new adapter over it, or shows a
 * no-records message when the list is empty.
 */
package com.melletra.m.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态为0的优惠券列表
 */
public class VoucherOverFragment extends Fragment {
    /**
     * Filled by ButterKnife.inject in onCreateView; loadVouchers gives the empty view
     * network-error or no-records content whenever it hides the list container.
     */
    @InjectView(R.id.emptyView)
    com.melletra.m.widget.EmptyView mEmptyView;
    //刷新
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;
    //列表
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    //列表适配器
    VoucherAdapter adapter;
    //优惠券数据
    private List<Voucher> vouchers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container; injection must run here, before onViewCreated reads the fields.
        View layout = inflater.inflate(R.layout.inc_tab_list, container, false);
        ButterKnife.inject(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //数据适配
        mRecyclerView.setHasFixedSize(true);
        // Vertical list; the first adapter wraps whatever vouchers holds, empty on first creation,
        // so the RecyclerView has an adapter before data arrives.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new VoucherAdapter(vouchers);
        mRecyclerView.setAdapter(adapter);
        //自定义下拉上拉刷新
        mSwipeRefreshWidget.initView(1);
        //加载数据
        mEmptyView.setOnEmptyViewListener(new com.melletra.m.widget.EmptyView.OnEmptyViewListener() {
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
        // Posted so the first load runs on a later main-thread pass once the view is attached, not
        // inside onViewCreated.
        mSwipeRefreshWidget.post(new Runnable() {

            @Override
            public void run() {
                loadVouchers();
            }
        });
    }


    private void loadVouchers() {
        // Without a network the list container is hidden and the empty view gets the network-error
        // icon and text, but the request below is sent either way and its response sets the final
        // state.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        // The "0" argument is the only difference from VoucherUsedFragment's request, which passes
        // "2".
        Api.getVoucherListRequest request = new Api.getVoucherListRequest("0");
        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<Voucher>) response);
            }

            // On an error the views stay as loadVouchers left them and only the refreshing state
            // ends. Always returns false.
            public boolean handleResult(VolleyError error, Result<Voucher> result) {
                if (error == null) {
                    // A null list becomes an empty one, so the size check below alone decides
                    // between the list and the no-records message.
                    vouchers = result.getList() != null ? result.getList() : new ArrayList<Voucher>();
                    if (vouchers != null && vouchers.size() != 0) {
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        // A new adapter replaces the old one rather than notifying it, because the
                        // old adapter still holds the previous list object.
                        adapter = new VoucherAdapter(vouchers);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                        mEmptyView.setEmptyMsg("暂无记录");
                        mEmptyView.setEmptyMsgDetail("");
                    }
                }
                // Runs after success and error alike, so the refreshing state always stops.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });
        // The request is queued with the activity; the response comes later, so loadVouchers
        // returns before any view changes from it.
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * 优惠券数据适配
     */
    public class VoucherAdapter extends RecyclerView.Adapter {
        private List<Voucher> vouchers;

        /**
         * 初始化数据
         */
        public VoucherAdapter(List<Voucher> vouchers) {
            this.vouchers = vouchers;
        }

        private OnRecyclerItemClickListener itemClickListener = null;

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * 创建item视图
         */
        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voucher, parent, false);
            return new ViewHolder(v);
        }

        /**
         * 绑定数据
         */
        public void bindItemViewHolder(ViewHolder holder, int position) {
            final Voucher voucher = vouchers.get(position);
            // money is parsed as a double; a null or non-numeric string throws here and aborts the
            // bind.
            double balance = Double.parseDouble(voucher.getMoney());
            // Fraction test: for 12.5, (int) gives 12 and 12.5 > 12, so the decimal formatter is
            // used; for 12.0 the test fails and the text is just "12".
            if (balance > (int) balance) {//是否为整数
                holder.mBalanceTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(Double.valueOf(balance))));
            } else {
                holder.mBalanceTextView.setText((int) balance + "");
            }
            holder.mMsgHintTextView.setText(voucher.getPemark());
            // The minimum spend always shows; limitDec follows after a comma only when non-empty,
            // e.g. limit 100 with no description gives "*满100元可用".
            if (org.apache.http.util.TextUtils.isEmpty(voucher.getLimitDec())) {
                holder.mMsgHint2TextView.setText(String.format("*满%s元可用", voucher.getLimit_money()));
            } else {
                holder.mMsgHint2TextView.setText(String.format("*满%s元可用,%s", voucher.getLimit_money(), voucher.getLimitDec()));
            }
            holder.mMsgTextView.setText(voucher.getName());
            //显示状态图标

            holder.mItemStateView.setVisibility(View.VISIBLE);
            String validity = DateUtils.formatDate(voucher.getValid_d_e());
            ((ViewHolder) holder).mValidityTextView.setText("有效期至" + validity);
            // v_stat becomes the row tag so the click handler can report it without looking the
            // voucher up again.
            holder.itemView.setTag(voucher.getV_stat());//点击数据

        }

        @Override
        public int getItemCount() {
            return vouchers.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder) holder, position);
        }

        /**
         * 优惠券item类
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.balance_textView)
            TextView mBalanceTextView;
            @InjectView(R.id.msg_textView)
            TextView mMsgTextView;
            @InjectView(R.id.itemstate_view)
            ImageView mItemStateView;
            @InjectView(R.id.validity_textView)
            TextView mValidityTextView;
            @InjectView(R.id.hint)
            TextView mMsgHintTextView;
            @InjectView(R.id.hint2)
            TextView mMsgHint2TextView;

            public View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                this.itemView = itemView;
                // Set once per holder, not per bind; it reads the tag from the latest bind, so a
                // recycled row reports its current voucher's v_stat, and with no itemClickListener
                // set the click does nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());//点击单条数据
                        }
                    }
                });
            }

        }
    }

}
