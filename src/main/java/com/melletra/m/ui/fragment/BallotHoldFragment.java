/*
 * Shows a paged list of ballot records of type 2, with pull-to-refresh, fetched through Api and
 * queued with Volley. onViewCreated wires the RecyclerView, the header/footer wrapper adapter and
 * the listeners, then posts the first loadData. Scrolling to the end, the footer retry,
 * pull-to-refresh and the empty view all lead to loadData, which requests the page in currentPage.
 * Its callback appends to the records list shared with ProductAdapter, updates loadedCount and
 * lastLoadedPage, and sets the footer state. Tapping a row opens InvestmentDetailActivity with
 * that record.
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

public class BallotHoldFragment extends Fragment {
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;

    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Wraps ProductAdapter; refreshAdapter notifies this wrapper rather than the inner adapter.
     */
    private HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    /**
     * Total taken from the last successful response and compared with loadedCount to decide
     * whether another page exists; it is static, so every instance shares it, and reload does not
     * reset it.
     */
    private static int totalCount = 0;
    /**
     * Passed only to the footer state utility; the request itself carries just the record type and
     * the page number.
     */
    private static int pageSize = 10;
    /**
     * Sent as the type parameter of each request and written into every record as it is bound.
     */
    private int recordType = 2;

    /**
     * Sum of the list sizes appended since the last reload.
     */
    private int loadedCount = 0;
    /**
     * Page whose data was most recently accepted; it starts at 1, so the first load of page 1 is
     * told apart only by records being empty.
     */
    private int lastLoadedPage = 1;
    private int currentPage = 1;//即将要加载的页

    /**
     * Passed by reference to ProductAdapter, so appending here and then calling refreshAdapter is
     * what updates the rows; the click handler indexes it by row position.
     */
    List<MyBallotRecord> records = new ArrayList<MyBallotRecord>();

    /**
     * Runs when the list reaches its end. Example: with totalCount 25 and pages of 10, loadedCount
     * is 20 after pages 1 and 2, so page 3 is requested; afterwards 25 is not below 25, so the
     * footer shows the end.
     */
    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View v) {
            super.onLoadNextPage(v);

            LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(mRecyclerView);
            // The footer is set to Loading before each page request, so a second scroll event
            // while one is outstanding does not start another.
            if (state == LoadingFooter.State.Loading) {
                Log.d("@LoadMore", "the state is Loading, just wait..");
                return;
            }

            if (loadedCount < totalCount) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                // The page after the last one loaded, so after a failed page both a scroll and a
                // retry ask for that same page again.
                currentPage = lastLoadedPage + 1;
                loadData();//发起加载-->回调成功-->加载成功后刷新界面
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }

    };

    /**
     * Installed on the footer when a request fails; it leaves currentPage unchanged, so the same
     * page is asked for again.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.inc_tab_list, container, false);
        // Binds the annotated fields to the inflated layout; onViewCreated relies on them being
        // set.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshWidget.initView(1);

        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        ProductAdapter adapter = new ProductAdapter(records);
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        mRecyclerView.setAdapter(wrapperAdapter);

        adapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View item, Object data) {
                Intent intent = new Intent();
                // data is the position stored as the row's tag in onBindViewHolder; the record at
                // that index goes to the detail screen under the PRODUCT key.
                int position = (Integer) data;
                Bundle bundle=new Bundle();
                bundle.putSerializable("PRODUCT",records.get(position));
                intent.putExtras(bundle);
                intent.setClass(getActivity(), InvestmentDetailActivity.class);
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());
            }
        });

        mRecyclerView.addOnScrollListener(scrollListener);

        //自动刷新一次
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                // Queued with post, so the first load runs only after onViewCreated has returned
                // and every listener above is in place.
                loadData();
            }
        });

        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View emptyView) {
                reload();
            }
        });

    }

    /**
     * Starts over from page 1: clears the shared list and counters and sends the request, then
     * notifies the adapter at once so the cleared list shows while the response is pending.
     */
    private void reload() {
        records.clear();

        lastLoadedPage = 1;
        currentPage = 1;
        loadedCount = 0;
        loadData();
        refreshAdapter();
    }

    /**
     * Sends one request for currentPage. With no network it still queues the request, but it hides
     * the list and fills the empty view with the network error message.
     */
    private void loadData() {
        // 网络检测
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        // Captured so the callback can tell whether currentPage has moved on since this request
        // was sent.
        final int requestPage = currentPage;
        Api.getMyBallotRecordListRequest request = new Api.getMyBallotRecordListRequest(String.valueOf(recordType), String.valueOf(currentPage));
        request.setResponseListener(new ClientResponseListener(getActivity()) {
            @Override
            public boolean onResponse(VolleyError volleyError, Object response) {
                return handleResponse(volleyError, (Result<MyBallotRecord>) response);
            }

            public boolean handleResponse(VolleyError volleyError, Result<MyBallotRecord> response) {
                // A response for a page other than the one now expected is outdated.
                if (requestPage != currentPage) {
                    // For example, a page 3 reply that arrives after reload has set currentPage to
                    // 1 carries requestPage 3 and is dropped, leaving the refresh indicator and
                    // the footer as they are.
                    return false;
                }
                if (volleyError == null) {
                    // Taken from every successful response, including one with no records.
                    totalCount = response.getTotal();
                    List<MyBallotRecord> list = response.getList();
                    // An empty page hides the list and shows the no-records message, even when
                    // earlier pages were already loaded.
                    if (list == null || list.size() == 0) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_raise);
                        mEmptyView.setEmptyMsg("暂无投资记录");
                        mEmptyView.setEmptyMsgDetail("去看看投资的标的是不是都结清回款了呢？");
                    } else {
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        // Appends only for a new page or into an empty list. On the first load
                        // currentPage and lastLoadedPage are both 1 with no records, so it
                        // appends; page 3 after lastLoadedPage 2 also appends; a second reply for
                        // page 2 after page 2 was accepted does not.
                        if (currentPage != lastLoadedPage || records.size() == 0) {
                            records.addAll(list);
                            loadedCount += list.size();
                        }

                        lastLoadedPage = currentPage;
                        refreshAdapter();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }
                } else {
                    // The list is hidden on error only when nothing has loaded yet; otherwise the
                    // existing rows stay and the footer offers a retry.
                    if (records.size() == 0) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                    }
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
                }
                // Reached on success and on error, but not for a dropped outdated reply.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }
        });
        VolleyManager.addRequest(getActivity(), request);

        // Checked again after queuing, so an offline load shows the error footer with the retry
        // listener right away; the request's own error callback may set the same state later.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryListener);
        }
    }

    /**
     * 刷新Adapter
     */
    private void refreshAdapter() {
        // Full notify on the wrapper, used after records are appended and after they are cleared.
        wrapperAdapter.notifyDataSetChanged();
    }


    /**
     * Renders each record as a row; as an inner class it can read recordType and the hosting
     * activity's application while binding.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
        private List<MyBallotRecord> items;
        private OnRecyclerItemClickListener itemClickListener = null;


        public ProductAdapter(List<MyBallotRecord> items) {
            this.items = items;
        }

        public void setItemClickListener(OnRecyclerItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_record, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            MyBallotRecord item = items.get(position);
            // Runs on every bind, so the record later handed to the detail screen carries the type
            // too, being the same object held in records.
            item.setRecord_type(recordType);//持有类型
            holder.mTitleTextView.setText(item.getTitle() + item.getGrade());
            holder.mAmountTextView.setText(STextUtils.formatAmount(item.getAlsoprincipal()));
            holder.mPercentTextView.setText("+" + item.getAlsointerest());

            EsunApplication application = (EsunApplication) getActivity().getApplication();
            MyBallotRecordActivity.updateRecordView(item, holder.mStateTextView, holder.mBallotTimeTextView, application, 2);

            // This tag is what the row's click listener passes on as data.
            holder.rootView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The click listener is attached once per holder and reads the tag only when clicked, so a
         * recycled holder reports the position it was last bound to.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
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
                rootView = itemView;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // itemClickListener is read when clicked, so a listener set after holders
                        // were created still applies.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }
}
