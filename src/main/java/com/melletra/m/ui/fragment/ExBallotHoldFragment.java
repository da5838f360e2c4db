/*
 * Shows a paged, pull-to-refresh list of ballot records fetched over Volley. onViewCreated wires
 * the refresh widget, the empty view and a ProductAdapter wrapped in a header/footer adapter, then
 * posts the first requestData. Pulling down or tapping the empty view calls reload, which clears
 * records and starts again at page 1. Pulling at the foot asks for lastPage + 1 while loadedCount
 * is below total. Each response is checked against the page it was sent for, appended to the
 * records list that the adapter shares by reference, and pushed to the screen through
 * notifyDataChanged.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.framework.refresh.utils.RecyclerViewStateUtils;
import com.melletra.m.framework.refresh.weight.LoadingFooter;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.model.Result;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.ui.main.InvestmentDetailActivity;
import com.melletra.m.ui.main.MyExperienceRecordActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ExBallotHoldFragment extends Fragment {
    /**
     * Static, so every instance of the fragment reads and writes the same count. It holds the
     * server's total from the latest successful response and caps paging in onFootRefresh.
     */
    private static int total = 0;
    /**
     * Used only as the page size passed to the footer state helper; the request itself sends no
     * page size.
     */
    private static int pageSize = 10;
    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager        mSwipeRefreshWidget;
    private HeaderAndFooterRecyclerViewAdapter headerAdapter;
    /**
     * Sent as the first request parameter; this class never changes it from 0.
     */
    private int recordType = 0;// 筛选投资记录
    private int loadedCount = 0;// 已经加载数量
    /**
     * lastPage is the last page whose response was applied, and currentPage is the page being
     * requested. A response for a page equal to lastPage is appended only when records is empty,
     * so a repeated page does not add duplicate rows.
     */
    private int lastPage = 1;
    private int currentPage = 1;

    /**
     * Shared by reference with ProductAdapter, so adding to or clearing it changes what the
     * adapter shows once notifyDataChanged runs.
     */
    List<MyBallotRecord> records = new ArrayList<>();


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.inc_tab_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mSwipeRefreshWidget.initView(3);
        mSwipeRefreshWidget.setHeadColor(0);
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        mSwipeRefreshWidget.setOnFootRefreshListener(new SwipeRefreshLayoutManager.OnFootRefreshListener() {
            @Override
            public void onFootRefresh() {
                // With a total of 25 and pages of 10, loadedCount goes to 10, then 20, then 25.
                // After that, further foot pulls only stop the refresh indicator.
                if (loadedCount < total) {
                    // Built from lastPage rather than currentPage, so a page whose request failed
                    // is asked for again instead of being skipped.
                    currentPage = lastPage + 1;
                    requestData();
                } else {
                    mSwipeRefreshWidget.setRefreshingChild(false);
                }
            }
        });

        ProductAdapter adapter = new ProductAdapter(records);
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);

        mRecyclerView.setAdapter(headerAdapter);

        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View v, Object item) {
                Intent intent = new Intent();
                // The item is the row position stored as the row view's tag in bindItem, so it
                // indexes records directly.
                int position = (Integer) item;
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", records.get(position));
                intent.putExtras(bundle);
                intent.putExtra("ISEXPERIENCE", 1);
                intent.putExtra("ASSESTSTATE", "计息中");
                intent.setClass(getActivity(), InvestmentDetailActivity.class);
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());
            }
        });

        // Posting defers the first load until the widget's message queue runs it, after
        // onViewCreated has returned.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        });
    }

    private void reload() {
        // The list is cleared and notified before any response arrives, so the old rows vanish at
        // once. Resetting both pages to 1 lets the page-1 response pass the stale check and, with
        // records empty, be appended.
        records.clear();
        lastPage = 1;
        currentPage = 1;
        loadedCount = 0;
        requestData();
        notifyDataChanged();
    }

    private void requestData() {
        // Going offline only swaps the list for the empty view's network message; the request
        // below is still queued.
        if (NetworkUtils.isNetworkAvailable(this.getActivity())) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }

        // Captured so the listener can recognise a response for a page that has since been
        // superseded, for example by a reload while page 3 was loading.
        final int requestPage = currentPage;
        final Api.getSampleToloanitemsRequest request =
            new Api.getSampleToloanitemsRequest(String.valueOf(recordType), String.valueOf(currentPage));

        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResult(error, (Result<MyBallotRecord>) response);
            }

            public boolean handleResult(VolleyError error, Result<MyBallotRecord> result) {
                // Stale responses are dropped without touching the list or the refresh indicator.
                if (requestPage != currentPage) {
                    return false;
                }
                // On error only the refresh indicator changes, leaving loaded rows and counters as
                // they were.
                if (error == null) {
                    total = result.getTotal();
                    List<MyBallotRecord> list = result.getList();
                    // An empty page hides the list even when earlier pages are already loaded.
                    if (list == null || list.size() == 0) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
                        mEmptyView.setEmptyMsg("暂无投资记录");
                        mEmptyView.setEmptyMsgDetail("据说经常理财会交好运哦，快去投资吧！");
                    } else {
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        // After a reload, lastPage and currentPage are both 1 and records is
                        // empty, so page 1 is appended. A second page-1 response with records
                        // filled is skipped but still refreshes the view.
                        if (currentPage != lastPage || records.size() == 0) {
                            records.addAll(list);
                            loadedCount = loadedCount + list.size();
                        }
                        lastPage = currentPage;
                        notifyDataChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);

                    }
                }
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });

        VolleyManager.addRequest(getActivity(), request);
        // Checked again after queueing so the footer shows the network error state with a retry
        // action.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryClickListener);
        }

    }

    /**
     * Retry shows the loading footer and re-sends currentPage, the page that was pending.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            requestData();
        }
    };

    // 通知item数据填充
    private void notifyDataChanged() {
        // Notified on the wrapper rather than on ProductAdapter, since the wrapper is what the
        // RecyclerView holds.
        headerAdapter.notifyDataSetChanged();
    }

    /**
     * Binds records to item_invest_record rows and reports each row click to the listener with the
     * row position, read from the view's tag.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

        private List<MyBallotRecord> items;

        private OnRecyclerItemClickListener itemClickListener = null;

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            bindItem(viewHolder, i);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return inflateViewHolder(viewGroup, i);
        }

        /**
         * Keeps the passed list itself, so getItemCount follows the changes the fragment makes to
         * it.
         */
        public ProductAdapter(List<MyBallotRecord> items) {
            this.items = items;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            itemClickListener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @InjectView(R.id.title)
            TextView mTitleTextView;
            @InjectView(R.id.amount)
            TextView mAmountTextView;
            @InjectView(R.id.percent)
            TextView mPercentTextView;
            @InjectView(R.id.ballot_time)
            TextView mBallotTimeTextView;
            @InjectView(R.id.state)
            TextView mStateTextView;
            public View itemView;

            public ViewHolder(View v) {
                super(v);
                ButterKnife.inject(this, v);
                this.itemView = v;
                // The tag is read at click time, so a recycled row reports the position it was
                // last bound to.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener set, clicks are ignored.
                        if (itemClickListener != null)
                            itemClickListener.onItemClickListener(v, v.getTag());
                    }
                });
            }
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_invest_record, parent, false);
            ProductAdapter.ViewHolder vh = new ProductAdapter.ViewHolder(view);
            return vh;
        }

        public void bindItem(ViewHolder holder, int position) {
            MyBallotRecord record = items.get(position);

            holder.mTitleTextView.setText(record.getTitle());
            holder.mAmountTextView.setText(STextUtils.formatAmount(record.getTOTALPRICE()));
            holder.mPercentTextView.setText("+" + record.getAlsointerest());
            // Every record's state is set to "2" before bindRecord fills the state and ballot time
            // views from it.
            record.setState("2");
            MyExperienceRecordActivity.bindRecord(record, holder.mStateTextView, holder.mBallotTimeTextView);
            // Stores the position for the click handler set in the ViewHolder constructor.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }
}
