/*
 * Shows a paged list of MyBallotRecord entries in a swipe-refresh RecyclerView, with an empty view
 * for no data or no network. loadData sends one request for currentPage. Its listener drops
 * replies for a page no longer expected, appends new records to the shared records list that the
 * inner ProductAdapter reads directly, and notifies the header-and-footer wrapper. Scrolling to
 * the end asks for the page after lastLoadedPage while loadedCount is below totalCount, and a pull
 * or an empty-view tap resets paging to page 1 through reloadData. Tapping a row opens
 * InvestmentDetailActivity with that record.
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

public class ExBallotSettleFragment extends Fragment{

    /**
     * Static, so it is held by the class rather than one fragment; each successful reply
     * overwrites it with the result's total, and onLoadNextPage compares loadedCount against it.
     */
    private static int totalCount = 0;
    /**
     * Only passed to the footer state calls; the request itself does not carry it.
     */
    private static int pageSize = 10;
     @InjectView(R.id.emptyView)
     EmptyView mEmptyView;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayoutManager mSwipeRefreshWidget;

    private HeaderAndFooterRecyclerViewAdapter adapter;

    /**
     * Not reassigned anywhere in this class, so every request sends "1" as its first argument.
     */
    private int startPage = 1;
    /**
     * Count of records appended since the last reset, compared with totalCount to decide whether
     * another page exists.
     */
    private int loadedCount = 0;
    /**
     * Last page whose reply was accepted; the next scroll asks for the page after it.
     */
    private int lastLoadedPage = 1;
    /**
     * Page the pending or next request is for; replies for any other page are dropped.
     */
    private int currentPage = 1;

    /**
     * Same list instance the ProductAdapter reads, so clearing or appending here changes what the
     * list shows once the adapter is notified.
     */
    List<MyBallotRecord> records = new ArrayList<MyBallotRecord>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.inc_tab_list, container, false);
        // Fills the three @InjectView fields from root; they stay null until this runs, and
        // onViewCreated relies on them.
        ButterKnife.inject(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshWidget.initView(1);
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayoutManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });

        ProductAdapter productAdapter = new ProductAdapter(records);
        // The RecyclerView gets the wrapper, which hosts the loading footer, so notifications go
        // through it in notifyAdapterChanged.
        adapter =  new HeaderAndFooterRecyclerViewAdapter(productAdapter);
        mRecyclerView.setAdapter(adapter);
        productAdapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object object) {
                Intent intent = new Intent();
                // The tag is the adapter position set in bindItemViewHolder, which indexes records
                // directly since the adapter uses the same list.
                int index = (Integer) object;
                Bundle bundle=new Bundle();
                bundle.putSerializable("PRODUCT",records.get(index));
                intent.putExtras(bundle);
                intent.putExtra("ISEXPERIENCE",1);
                intent.putExtra("ASSESTSTATE", "已结清");
                intent.setClass(getActivity(), InvestmentDetailActivity.class);
                startActivity(intent);
                IntentUtil.enterAnimation(getActivity());

            }
        });

        mRecyclerView.addOnScrollListener(scrollListener);

        // Posting defers the first load until the setup above has finished and the message queue
        // reaches it.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Resetting currentPage to 1 makes any reply still pending for a later page fail the
     * requestPage check, and the cleared list is shown at once through notifyAdapterChanged,
     * before the new reply arrives.
     */
    private void reloadData() {
        records.clear();
        lastLoadedPage = 1;
        currentPage = 1;
        loadedCount = 0;
        loadData();
        notifyAdapterChanged();
    }

    private void loadData() {

        // The network check only chooses which view is visible; the request below is sent either
        // way.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            //隐藏EmptyView
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        }else{
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }

        // Captured at send time so the listener can tell whether currentPage moved on before the
        // reply arrived, for example a reload resetting it to 1 while page 3 is pending.
        final int requestPage = currentPage;
        Api.getSampleToloanitemsRequest request = new Api.getSampleToloanitemsRequest(String.valueOf(startPage), String.valueOf(currentPage));

        request.setResponseListener(new ClientResponseListener(getActivity()) {

            @Override
            public boolean onResponse(VolleyError error, Object o) {
                return handleResponse(error, (Result<MyBallotRecord>) o);
            }

            public boolean handleResponse(VolleyError error, Result<MyBallotRecord> result) {
                // A response for a page other than the one now expected is outdated.
                if (requestPage != currentPage) {
                    return false;
                }
                if (error == null ) {
                    // Overwritten on every successful reply, including one with an empty list.
                    totalCount = result.getTotal();
                    List<MyBallotRecord> list = result.getList();
                    if(list!=null && list.size()!=0){
                        //显示Recycler
                        mSwipeRefreshWidget.setVisibility(View.VISIBLE);
                        // Appends only when the page is new or the list is empty. Example: the
                        // first load has currentPage 1 and lastLoadedPage 1 but an empty list, so
                        // it appends; a scroll sets currentPage to 2, so page 2 appends and
                        // lastLoadedPage becomes 2; a second reply for page 2 would then fail both
                        // tests and be skipped.
                        if(currentPage != lastLoadedPage || records.size() == 0) {
                            records.addAll(list);
                            loadedCount += list.size();
                        }
                        lastLoadedPage = currentPage;
                        notifyAdapterChanged();
                        RecyclerViewStateUtils.setFooterViewState(mRecyclerView, LoadingFooter.State.Normal);
                    }else{
                        //隐藏Recycler
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        // An empty page, even one past the first, hides the whole list and shows
                        // the no-data message.
                        mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
                        mEmptyView.setEmptyMsg("暂无投资记录");
                        mEmptyView.setEmptyMsgDetail("据说经常理财会交好运哦，快去投资吧！");
                    }
                } else {
                    // On an error lastLoadedPage is not advanced and the footer offers
                    // retryClickListener, so retry asks for the same page.
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryClickListener);
                }
                // Runs after every reply that passed the page check, success or error, so the
                // refresh spinner stops.
                mSwipeRefreshWidget.setRefreshingChild(false);
                return false;
            }

        });
        VolleyManager.addRequest(getActivity(), request);

        // Without a connection the footer also switches to its network error state at once, with
        // the same retry listener.
        if(!NetworkUtils.isNetworkAvailable(getActivity())){
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.NetWorkError, retryClickListener);
        }
    }

    private EndlessRecyclerOnScrollListener scrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // Ignores further scroll triggers while a page is in flight, so one page is not
            // requested twice.
            if (RecyclerViewStateUtils.getFooterViewState(mRecyclerView) == LoadingFooter.State.Loading) {
                Log.d("@Marlow", "the state is Loading, just wait..");
                return;
            }

            // Example: with totalCount 23 and pages of 10, after pages 1 and 2 loadedCount is 20,
            // so page 3 is requested; after it loadedCount is 23 and the footer shows the end.
            if (loadedCount < totalCount) {
                // loading more
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
                // The page after lastLoadedPage, so the response passes the duplicate check, and
                // after a failed page both a scroll and a retry ask for that same page again.
                currentPage = lastLoadedPage + 1;
                loadData();
            } else {
                //the end
                RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.TheEnd, null);
            }
        }
    };

    private View.OnClickListener retryClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads currentPage unchanged, which is the page that failed, since lastLoadedPage
            // was not advanced for it.
            RecyclerViewStateUtils.setFooterViewState(getActivity(), mRecyclerView, pageSize, LoadingFooter.State.Loading, null);
            loadData();
        }
    };

    private void notifyAdapterChanged() {
        // Notifies the header-and-footer wrapper rather than ProductAdapter, so footer positions
        // stay in step with the rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Row adapter over the list reference passed in; getItemCount and bindItemViewHolder read the
     * fragment's records through it, so it holds no state of its own beyond the click listener.
     */
    public class ProductAdapter extends RecyclerView.Adapter {
        private List<MyBallotRecord> items;
        private OnRecyclerItemClickListener itemClickListener = null;

        public ProductAdapter(List<MyBallotRecord> items) {
            this.items = items;
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invest_record, parent, false);
            ViewHolder viewHolder = new ViewHolder(rootView);
            return viewHolder;
        }

        public void bindItemViewHolder(ViewHolder viewHolder, int position) {
            MyBallotRecord product = items.get(position);
            viewHolder.mTitleTextView.setText(product.getTitle());
            viewHolder.mAmountTextView.setText(STextUtils.formatAmount(product.getTOTALPRICE()));
            viewHolder.mPercentTextView.setText("+"+product.getAlsointerest());
            // Sets the state to "5" on the stored record itself before bindRecord fills the state
            // and time views from it.
            product.setState("5");
            MyExperienceRecordActivity.bindRecord(product,viewHolder.mStateTextView,viewHolder.mBallotTimeTextView);
            // Tag refreshed on every bind so a recycled row reports its current position when
            // clicked.
            viewHolder.rootView.setTag(position);

        }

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
                this.rootView = itemView;
                // One listener per holder, created once; it reads the tag at click time rather
                // than capturing a position.
                this.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks that happen before setOnItemClickListener is called are ignored.
                        if(itemClickListener != null) {
                            itemClickListener.onItemClickListener(view, view.getTag());
                        }
                    }
                });
            }
        }
    }
}
