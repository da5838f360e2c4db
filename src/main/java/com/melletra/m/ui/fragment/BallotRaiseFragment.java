/*
 * Shows the user's ballot records of one record type as a paged, pull-to-refresh list, with an
 * EmptyView shown instead of the list when there is no network or no data. Pages are fetched one
 * at a time by loadData, which is started by the first posted load, pull-to-refresh, a tap on the
 * empty view, the endless-scroll listener and the footer's retry button. The fragment and
 * ProductAdapter share the records list: responses append to it, the adapter reads it when
 * binding, and changes are announced through the header/footer wrapper. lastPage, currentPage and
 * loadedCount track paging progress and are reset together by refresh. Tapping a row opens
 * InvestmentDetailActivity for that record.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.cundong.recyclerview.EndlessRecyclerOnScrollListener;
import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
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
import com.melletra.m.ui.main.MyBallotRecordActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class BallotRaiseFragment extends Fragment {
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * Sent as the request's type parameter and stamped onto each record when it is bound.
     */
    private int recordType = 1;

    /**
     * Overwritten by every successful response; being static, it is shared by every instance of
     * this fragment.
     */
    private static int totalCount = 0;   // 保存所有数据数目
    /**
     * Only passed to RecyclerViewStateUtils with footer states; the request itself carries just a
     * page number.
     */
    private static int pageSize = 10;    // 每页10条

    /**
     * Compared with totalCount in onLoadNextPage to decide whether another page exists.
     */
    private int loadedCount = 0;         // 已经加载的数目
    /**
     * The last page whose response was applied; the next page is derived from it.
     */
    private int lastPage = 1;            // 上次加载的页码
    /**
     * The page being requested; a response for any other page is dropped as stale.
     */
    private int currentPage = 1;         // 当前页码
    List<MyBallotRecord> records = new ArrayList<MyBallotRecord>();
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // Returning while the footer shows Loading keeps a single page request in flight while
            // the user keeps scrolling at the bottom.
            if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
                Log.d("@sampledev", "the state is Loading, just wait..");
                return;
            }

            // With totalCount 25, after pages 1 and 2 loadedCount is 20, so page 3 is requested;
            // after it loadedCount is 25 and the footer shows TheEnd.
            if (loadedCount < totalCount) {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                // Built from lastPage, not by incrementing currentPage, so after a failed page 2
                // (lastPage still 1) the next scroll asks for page 2 again.
                currentPage = lastPage + 1;
                loadData();
            } else {
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // currentPage is left unchanged, so the retry requests the same page that failed.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View mFragmentView = inflater.inflate(R.layout.inc_tab_list, container, false);
        ButterKnife.inject(this, mFragmentView);

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);

        //第一步：设置v7:RecyclerView的layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);

        //第二步：初始化SwipeRefreshLayout
        mSwipeRefreshWidget.initView(1);

        //第三步：设置刷新监听器
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //第四步：创建产品适配器
        ProductAdapter mAdapter = new ProductAdapter(records);

        // RecyclerViewStateUtils shows its footer states on the RecyclerView, which gets this
        // wrapper rather than ProductAdapter as its adapter.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);

        mRecyclerView.setAdapter(headerAdapter);//使用Adapter包装类创建一个能够拥有Header、Footer的Adapter
        mAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object data) {
                Intent intent = new Intent();
                // data is the Integer position tag set in bindItemViewHolder; it equals the index
                // in records because the adapter shows records in list order.
                int index = (int) data;

                Bundle bundle = new Bundle();
                // The whole record is passed as a Serializable extra under the key "PRODUCT".
                bundle.putSerializable("PRODUCT", records.get(index));
                intent.putExtras(bundle);
                intent.setClass(BallotRaiseFragment.this.getActivity(), InvestmentDetailActivity.class);
                BallotRaiseFragment.this.startActivity(intent);
                IntentUtil.enterAnimation(BallotRaiseFragment.this.getActivity());
            }
        });
        mRecyclerView.addOnScrollListener(scrollListener);

        // Posting runs the first load on a later pass of the UI thread's queue, after
        // onViewCreated has returned.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });

        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
    }

    /**
     * Resets paging so the next response is taken as page 1 and added to an empty list; moving
     * currentPage back to 1 also makes any in-flight response for another page stale.
     */
    private void refresh() {
        records.clear();
        lastPage =1;
        currentPage = 1;
        loadedCount = 0;
        loadData();
        // Notifying right after the clear shows an empty list until page 1 arrives.
        notifyDataChanged();
    }

    private void loadData() {
         // Only the visibility and empty message depend on the check; the request below is queued
         // either way.
         if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
         }else{
             mSwipeRefreshWidget.setVisibility(View.GONE);
             mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
             mEmptyView.setEmptyMsg("网络开小差了");
             mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
         }

        // Captured so the callback can tell whether currentPage has moved on since this request
        // was sent.
        final int requestPage = currentPage;
        Api.getMyBallotRecordListRequest getMyBallotRecordListRequest = new Api.getMyBallotRecordListRequest(String.valueOf(this.recordType), String.valueOf(currentPage));

        getMyBallotRecordListRequest.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError error, Object mresponse) {
                return handleResponse(error, (Result<MyBallotRecord>) mresponse);
            }

            public boolean handleResponse(VolleyError error, Result<MyBallotRecord> result) {
                // A response for a page other than the one now expected is outdated.
                if (requestPage != currentPage) {
                    return false;
                }

                // On error the footer switches to NetWorkError with retryListener, and the refresh
                // indicator stops below.
                if (error == null) {
                    totalCount = result.getTotal();
                    List<MyBallotRecord> pageRecords = result.getList();

                    // An empty or missing list hides the list and shows the no-data message,
                    // leaving loadedCount, lastPage and the footer unchanged.
                    if (pageRecords == null || pageRecords.size() == 0) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
                        mEmptyView.setEmptyMsg("暂无投资记录");
                        mEmptyView.setEmptyMsgDetail("据说经常理财会交好运哦，快去投资吧！");

                    } else {
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);

                        // Skips the append when this page is lastPage and records already hold
                        // data, such as a repeated page-1 response; after refresh records is
                        // empty, and a new page has currentPage = lastPage + 1, so both are
                        // appended.
                        if (currentPage == lastPage && records.size() != 0) { //该页已加载
                        } else {
                            records.addAll(pageRecords);
                            loadedCount = loadedCount + pageRecords.size();
                        }
                        // lastPage only advances here, on a non-empty success, which is what
                        // onLoadNextPage builds the next page from.
                        lastPage = currentPage;
                        notifyDataChanged();

                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                }
                // Reached for every response that is not stale, success or error, so the refresh
                // indicator always stops.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });


        VolleyManager.addRequest(getActivity(), getMyBallotRecordListRequest);

        // When offline, the footer switches to NetWorkError at once, so the user gets a retry
        // button without waiting for the queued request to fail.
        if (!NetworkUtils.isNetworkAvailable( getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
        }
    }

    private HeaderAndFooterRecyclerViewAdapter headerAdapter;

    /**
     * Changes are announced on the wrapper because it, not ProductAdapter, is the RecyclerView's
     * adapter.
     */
    private void notifyDataChanged() {
        headerAdapter.notifyDataSetChanged();//通过Adapter的包装类更新数据
    }

    /**
     * Keeps the list reference it is given, so the fragment's changes to records show here after
     * notifyDataChanged.
     */
    public class ProductAdapter extends RecyclerView.Adapter {
        private List<MyBallotRecord> items;
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(List<MyBallotRecord> pItems) {
            this.items = pItems;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return onCreateItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast matches the only holder type onCreateViewHolder builds.
            bindItemViewHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds the same view as the inherited RecyclerView.ViewHolder.itemView, which this
             * field hides.
             */
            public View itemView;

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

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);
                this.itemView = itemView;
                itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag is the position stored at the last bind; with no
                                // listener set, taps do nothing.
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClickListener(view, view.getTag());
                                }
                            }
                        }
                );
            }
        }

        public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_record, parent, false);
            return new ViewHolder(view);
        }

        public void bindItemViewHolder(ViewHolder holder, int position) {
            MyBallotRecord record = items.get(position);
            // Mutates the shared record so that updateRecordView below sees this fragment's record
            // type.
            record.setRecord_type(recordType);
            // Title and grade are joined with no separator.
            holder.mTitleTextView.setText(record.getTitle() + record.getGrade());
            holder.mAmountTextView.setText(STextUtils.formatAmount(record.getAlsoprincipal()));
            holder.mPercentTextView.setText("+" + record.getAlsointerest());

            // getActivity() is non-null only while the fragment is attached, which binding
            // requires here.
            EsunApplication esunApplication = (EsunApplication) getActivity().getApplication();
            MyBallotRecordActivity.updateRecordView(record, holder.mStateTextView, holder.mBallotTimeTextView, esunApplication, 1);

            // Reset at every bind so a recycled row reports its current position, not the one it
            // had before.
            holder.itemView.setTag(position);
        }
    }
}
