/*
 * Shows vouchers that can be bought with points in a pull-to-refresh list, filtered to one voucher
 * type, and handles the exchange. onViewCreated configures the list and refresh view, installs an
 * adapter over filteredVouchers and calls reload, which resets the paging counters and calls
 * requestVouchers. The response replaces fetchedVouchers and refills filteredVouchers in place
 * with the items whose type matches voucherType. It then either shows the empty view or rebuilds
 * the adapter. Tapping a row's button opens a confirm dialog; confirming calls exchangePoints,
 * which passes the new points total to the host and offers a jump back to MainActivity.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.Result;
import com.melletra.m.model.Voucher;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.main.IntegralMallActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.dialog.ExchangeIntegralDialog;
import com.melletra.m.widget.dialog.ExchangeIntegralSuccessDialog;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.melletra.m.widget.refresh.views.XRefreshViewFooter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IntegralFragmentBase extends Fragment {


    private static final String TAG = IntegralFragmentBase.class.getSimpleName();
    /**
     * These are bound in onCreateView and looked up as required views, so the layout must contain
     * all three ids.
     */
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;


    /**
     * Pages are numbered from 1, since firstPage is startPage + 1, and pageSize is 10. totalCount
     * starts at 0, which keeps onLoadMore on its end-of-list branch until it holds a value above
     * 1.
     */
    public int startPage = 0;
    public int firstPage = startPage + 1;
    public int currentPage = firstPage;
    public int totalCount = 0;
    public int pageSize = 10;
    public int loadedCount = 0;
    /**
     * Holds "loading" or "refresh"; the load-more, pull-down and empty-view handlers set it.
     */
    public String loadState = "loading";

    /**
     * filteredVouchers is never reassigned, so every adapter built by setupAdapter sees its
     * current contents. fetchedVouchers is replaced by each response's list.
     */
    public List<Voucher> fetchedVouchers = new ArrayList<>();
    public List<Voucher> filteredVouchers = new ArrayList<>();

    public VoucherAdapter adapter;
    /**
     * The filter compares it as a decimal string against each voucher's type, so 11 keeps vouchers
     * of type "11". Nothing in this class assigns it.
     */
    protected int voucherType; //11 代金券，其余为红礼券

    public IntegralFragmentBase() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_product2, container,
                false);
        // Binds the three annotated views, which onViewCreated reads right after.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.init(TAG);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);


        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);


        xRefreshView.setHeaderViewMarginBottom(getActivity(), 15);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            //下拉刷新
            @Override
            public void onRefresh() {
                // Pull-down only records the state and closes the header at once; no request is
                // sent from here.
                loadState = "refresh";
                xRefreshView.stopRefresh();
            }

            //加载更多
            @Override
            public void onLoadMore(boolean isSilence) {
                xRefreshView.stopLoadMore();
                // More pages are assumed only while fewer items are loaded than the total and the
                // total exceeds 1. For example, loadedCount 10 with totalCount 23 moves
                // currentPage from 1 to 2. Otherwise the adapter's footer is switched to its end
                // state.
                if (loadedCount < totalCount && totalCount > 1) {
                    currentPage += 1;
                    Log.d(TAG, currentPage + "OnFootRefreshListener" + loadedCount + "|" + totalCount);
                    loadState = "loading";
                } else {
                    xRefreshView.stopLoadMore();
                    if (adapter != null) {
                        adapter.setFootViewState(true);
                    }
                }
            }
        });

        // An adapter over the still-empty filteredVouchers is installed before the first request,
        // so the RecyclerView has one while data loads.
        setupAdapter();

        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View v) {
                loadState = "refresh";
                reload();
            }
        });
        reload();
    }


    public void reload() {
        if (adapter != null) {
            // The footer is reset before the paging state, so a list that had reached its end can
            // load again.
            adapter.setFootViewState(false);
        }
        // Page 1 with nothing counted, matching the initial values of firstPage and currentPage.
        firstPage = 1;
        currentPage = 1;
        loadedCount = 0;
        requestVouchers();
    }

    public void requestVouchers() {


        // Nothing runs while xRefreshView is null, which is the case before the views are
        // injected.
        if (xRefreshView != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                xRefreshView.setVisibility(View.VISIBLE);
            } else {
                // When offline with nothing on screen, the list is hidden behind the network-error
                // empty view. The request below is queued either way.
                if (filteredVouchers.size() == 0) {
                    xRefreshView.setVisibility(View.GONE);
                    mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                    mEmptyView.setEmptyMsg("网络开小差了");
                    mEmptyView.setEmptyMsgDetail("确定网络连接正常？点击刷新");
                }

            }

            Api.getVoucherExchange request = new Api.getVoucherExchange();
            request.setResponseListener(new ClientResponseListener<Result<Voucher>>(getActivity()) {
                @Override
                public boolean onResponse(VolleyError error, Result<Voucher> response) {
                    // Both indicators stop first, so the header and footer close on any outcome. A
                    // network error leaves the list as it was.
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    if (error == null) {
                        fetchedVouchers = response.getVoucherList();
                        // A null list leaves filteredVouchers and the screen unchanged.
                        if (fetchedVouchers != null) {
                            filteredVouchers.clear();
                            for (Voucher voucher : fetchedVouchers) {
                                // With voucherType 11 the filter string is "11", so a voucher of
                                // type "12" is skipped. getType() must not return null here.
                                if (voucher.getType().equals(String.valueOf(voucherType))) {
                                    // Matches are appended to filteredVouchers, which is cleared
                                    // before the loop. The adapter holds this same list.
                                    filteredVouchers.add(voucher);
                                }
                            }
                            // With no matches the list is hidden and the no-records empty view is
                            // shown with a blank detail line.
                            if (filteredVouchers == null || filteredVouchers.size() == 0) {
                                xRefreshView.setVisibility(View.GONE);
                                mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                                mEmptyView.setEmptyMsg("暂无记录");
                                mEmptyView.setEmptyMsgDetail("");

                            } else {
                                xRefreshView.setVisibility(View.VISIBLE);
                                // loadedCount becomes the number of matching vouchers, the figure
                                // onLoadMore compares with totalCount.
                                loadedCount = filteredVouchers.size();

                                // A fresh adapter is built over the refilled list and set on the
                                // RecyclerView, which redraws every row instead of receiving
                                // item-level change notices.
                                setupAdapter();
                                RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                            }
                        }
                    }
                    return false;
                }
            });

            VolleyManager.addRequest(getActivity(), request);
        }
    }

    public void notifyItemsInserted(int position) {
        // The count is totalCount % 10 when firstPage equals startPage, and 10 otherwise, but
        // firstPage 1 always inserts 10. For example, totalCount 23 with firstPage 0 inserts 3
        // items at position, and firstPage 2 inserts 10.
        int count = firstPage == startPage ? (totalCount % 10) : 10;
        adapter.notifyItemRangeInserted(position, firstPage != 1 ? count : 10);
    }

    /**
     * 装配VoucherAdapter
     */
    private void setupAdapter() {
        // Each call replaces the adapter and its click listener; the previous adapter is dropped.
        adapter = new VoucherAdapter(filteredVouchers);
        mRecyclerView.setAdapter(adapter);

        XRefreshViewFooter customLoadMoreView = new XRefreshViewFooter(getActivity());
        customLoadMoreView.setCircleColor(0);
        adapter.setCustomLoadMoreView(customLoadMoreView);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
                                           @Override
                                           public void onItemClickListener(View v, Object o) {
                                               // bindHolder sets the button's tag to the bound
                                               // Voucher, so this cast holds for clicks on a row's
                                               // button.
                                               final Voucher voucher = (Voucher) o;
                                               ExchangeIntegralDialog mdDialog = new ExchangeIntegralDialog(getActivity(), R.style.commomDialog);
                                               mdDialog.setText(String.format("您将使用%s积分兑换", voucher.getPoints()));

                                               // voucherType 11 picks the 代金券 wording and any other
                                               // value the 红礼券 wording. The amount fills %s, so
                                               // money "50" gives 50元代金券.
                                               mdDialog.setContentText(String.format(voucherType == 11 ? "%s元代金券" : "%s元红礼券", voucher.getMoney()));
                                               mdDialog.setClickListener(new ExchangeIntegralDialog.ClickListener() {
                                                   @Override
                                                   public void onSureClick() {
                                                       // The id and amount come from the voucher of the
                                                       // clicked row; the amount is used only in the
                                                       // success message.
                                                       exchangePoints(voucher.getId(), voucher.getMoney());
                                                   }

                                                   @Override
                                                   public void onCancelClick() {

                                                   }
                                               });
                                               mdDialog.show();
                                           }
                                       }
        );
    }

    /**
     * 积分兑换红礼券或者代金券
     *
     * @param voucherId
     */
    private void exchangePoints(String voucherId, final String money) {
        Api.doPointsToVouchers request = new Api.doPointsToVouchers(voucherId);
        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object res) {
                // A network error ends the callback with no message shown.
                if (error != null) return false;
                // The raw listener type delivers the response as Object, which is read as a
                // JSONObject with status, msg and, on success, totalPoints. A missing key throws a
                // JSONException that is caught below.
                JSONObject response = (JSONObject) res;
                try {

                    String status = response.getString("status");
                    String message = response.getString("msg");
                    if (status.equals("0")) { // 兑换成功
                        String totalPoints = response.getString("totalPoints");

                        // The cast requires the host activity to be IntegralMallActivity. It
                        // receives the new points total returned by the server.
                        if (getActivity() != null) {
                            ((IntegralMallActivity) getActivity()).updateIntegral(totalPoints);
                        }
                        ExchangeIntegralSuccessDialog mdDialog = new ExchangeIntegralSuccessDialog(getActivity(), R.style.commomDialog);
                        mdDialog.setContentText(String.format(voucherType == 11 ? "恭喜您兑换成功%s元代金券" : "恭喜您兑换成功%s元红礼券", money));
                        mdDialog.setClickListener(new ExchangeIntegralSuccessDialog.ClickListener() {
                            @Override
                            public void onSureClick() {
                                // Confirming opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so
                                // any activities above an existing MainActivity in the task are
                                // closed. Index 1 and tab 0 are passed as extras, and the current
                                // activity is then finished.
                                Intent intent = new Intent();
                                intent = new Intent(getActivity(), MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("CUR_INDEX", 1);
                                intent.putExtra("CUR_INDEX_TAB", 0);
                                startActivity(intent);
                                getActivity().finish();
                                IntentUtil.enterAnimation(getActivity());
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        mdDialog.show();
                    } else {
                        // A status other than "0" shows the server's msg text.
                        DialogUtil.getInstance(getActivity()).showMessage(message);
                    }
                } catch (Exception e) {
                    // Parsing and cast failures only print a stack trace; the user sees no
                    // message.
                    e.printStackTrace();
                }
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);
    }

    /**
     * 内部类 VoucherAdapter
     */
    public class VoucherAdapter extends BaseRecyclerAdapter {

        /**
         * Holds the list object passed to the constructor, not a copy, so it shares contents with
         * the fragment's filteredVouchers.
         */
        private List<Voucher> vouchers;

        private OnRecyclerItemClickListener itemClickListener = null;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            @InjectView(R.id.checkedTextView)
            @Optional
            TextView mCheckButton;

            @InjectView(R.id.iconView)
            @Optional
            RelativeLayout mIconView;
            @InjectView(R.id.integralNumTextView)
            @Optional
            TextView mIntegralNumTextView;

            @InjectView(R.id.name)
            @Optional
            TextView mNameTextView;
            @InjectView(R.id.actionName)
            @Optional
            TextView mActionNameTextView;
            @InjectView(R.id.actionName2)
            @Optional
            TextView mActionName2TextView;

            /**
             * Every view is optional, so any field may be null after inject. That is why the click
             * wiring checks mCheckButton first.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                rootView = itemView;

                if (mCheckButton != null) {
                    mCheckButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click forwards the button's tag, which bindHolder sets to the
                            // row's Voucher. With no listener set, the tap is ignored.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClickListener(v, v.getTag());
                            }
                        }
                    });
                }


            }
        }


        public VoucherAdapter(List<Voucher> vouchers) {
            // A null list is replaced by an empty one, so getAdapterItemCount never reads null.
            if (vouchers == null) {
                this.vouchers = new ArrayList<>();
            } else {
                this.vouchers = vouchers;
            }
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }


        public ViewHolder newViewHolder(View itemView) {
            return new ViewHolder(itemView);
        }

        /**
         * getViewHolder and onCreateViewHolder delegate to these helpers, so every holder wraps an
         * inflated item_integral row.
         */
        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            return newViewHolder(view);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType, boolean isItem) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_integral, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return createHolder(parent, viewType, isItem);
        }

        public void bindHolder(ViewHolder holder, int position, boolean isItem) {
            // Holders are marked non-recyclable, so RecyclerView does not reuse this holder's
            // views for other rows.
            holder.setIsRecyclable(false);
            Voucher voucher = vouchers.get(position);
            String label = "";
            // Type "11" adds a "+" to the threshold text and uses the voucher background. Other
            // types get no mark and the default background.
            if (holder.mIconView != null) {
                if (voucher.getType().equals("11")) {
                    label = "+";
                    holder.mIconView.setBackgroundResource(R.drawable.ic_bg_integral_voucher);
                } else {
                    label = "";
                    holder.mIconView.setBackgroundResource(R.drawable.ic_bg_integral);
                }

            }

            // From 1000 up the 元 unit is dropped, so money "1000" shows as 1000 while "50" shows
            // as 50元.
            int money = FilterParamsUtil.toInt(voucher.getMoney(), 0);
            if (money >= 1000) {
                holder.mIntegralNumTextView.setText(String.format("%s", voucher.getMoney()));

            } else {
                holder.mIntegralNumTextView.setText(String.format("%s元", voucher.getMoney()));
            }
            // Only mIconView is null-checked, so these text views and mCheckButton must exist in
            // item_integral. For example, limit "100" on a type "11" voucher gives 使用门槛:满100+元可用.
            holder.mNameTextView.setText(String.format("使用门槛:满%s%s元可用", voucher.getLimit_money(), label));
            holder.mActionNameTextView.setText(String.format("有效期:领取后%s天内有效", voucher.getTime()));
            holder.mActionName2TextView.setText(String.format("%s积分", voucher.getPoints()));

            // The ViewHolder's click handler passes this tag to the item listener.
            holder.mCheckButton.setTag(voucher);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
            bindHolder((ViewHolder) holder, position, isItem);

        }

        @Override
        public int getAdapterItemViewType(int position) {
            // Every position uses the same item view type.
            return 0;
        }

        @Override
        public int getAdapterItemCount() {
            return vouchers.size();
        }

        public void addVoucher(Voucher voucher, int position) {
            // vouchers is the list the adapter was built with, so this insert also grows that
            // shared list before the row is announced.
            vouchers.add(position, voucher);
            notifyItemInserted(position);
        }
    }
}
