/*
 * Shows a paged list of ballot records for a loan, built on BallotRecordActivity's records list,
 * adapter, refresh view and empty view. refreshData resets paging and loads page 1. The refresh
 * view's load-more hook asks for the next page while fewer items are loaded than the server total.
 * Each response appends to records and updates the paging counters, or switches to an empty or
 * error view.
 */
package com.melletra.m.ui.main;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.model.BallotRecord;
import com.melletra.m.model.Result;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.views.XRefreshViewFooter;

import java.util.List;

public class ExBallotRecordActivity extends BallotRecordActivity {
    private static final String TAG = ExBallotRecordActivity.class.getSimpleName();

    // 当前总页数
    private int totalPages = 0;
    // 当前页数
    private int currentPage = 1;
    //请求页数
    private int requestPage = 1;
    // 总数量
    private int totalCount = 0;
    // 每页数量
    private int pageSize = 10;
    // 当前加载数量
    private int loadedCount = 0;

    private String loadState = "loading";

    private void onDataChanged(int dataSize) {
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer starts hidden; onLoadMoreSetup shows it once every record is loaded.
     */
    @Override
    public void onRefreshSetup() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        adapter = new BallotRecordAdapter(records);
        mRecyclerView.setAdapter(adapter);
        XRefreshViewFooter refreshViewFooter = new XRefreshViewFooter(this);
        refreshViewFooter.setCircleColor(0);
        adapter.setCustomLoadMoreView(refreshViewFooter);
        if (adapter != null) {
            adapter.setFootViewState(false);
        }
    }


    @Override
    public void loadRecords() {
        // Without a network the empty view shows a network message, but the request is still sent
        // and its handler decides the final view.
        if (NetworkUtils.isNetworkAvailable(this)) {
            xRefreshView.setVisibility(View.VISIBLE);
        } else {
            xRefreshView.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        Log.d(TAG, "开始获取我的投资记录...");
        // The page is sent as a string; loanId comes from the parent activity.
        Api.getSampleToloanReCordRequest req = new Api.getSampleToloanReCordRequest(loanId, "" + requestPage);
        req.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleRecordsResult(error, (Result<BallotRecord>) response);
            }

            public boolean handleRecordsResult(VolleyError error, Result<BallotRecord> result) {
                if (null == error) {
                    List<BallotRecord> list = result.getList();
                    int pos = records.size();
                    // A non-empty page is appended to records rather than replacing them, and
                    // currentPage only advances here, so after a failed or empty load it stays
                    // behind requestPage.
                    if (null != list && list.size() > 0) {
                        totalPages = result.getTotal_page();
                        totalCount = result.getTotal();
                        xRefreshView.setVisibility(View.VISIBLE);
                        records.addAll(list);
                        loadedCount += list.size();
                        currentPage = requestPage;
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page shows the no-records view only for page 1; an empty later
                        // page leaves the loaded list visible.
                        if (requestPage == 1) {
                            xRefreshView.setVisibility(View.GONE);
                            mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
                            mEmptyView.setEmptyMsg("暂无记录");
                            mEmptyView.setEmptyMsgDetail("");
                        }
                    }
                } else {
                    xRefreshView.setVisibility(View.GONE);
                    mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                    mEmptyView.setEmptyMsg("后台君出去旅游了");
                    mEmptyView.setEmptyMsgDetail("");
                }
                Log.d(TAG, "我的投资记录获取结束，得到集合长度为" + records.size());
                // Stops both the load-more and refresh indicators and hides the dialog whatever
                // the outcome, so the list never stays stuck in a loading state.
                xRefreshView.stopLoadMore(true);
                xRefreshView.stopRefresh();
                LoadingDialog.getInstance(ExBallotRecordActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, req);
    }

    /**
     * Pages advance only while loadedCount < totalCount: with a total of 23 and 10 per page
     * returned, the loads after page 1 (10) and page 2 (20) each request the next page, and after
     * page 3 (23) the footer is shown instead.
     */
    @Override
    public void onLoadMoreSetup() {
        if (loadedCount < totalCount) {
            requestPage += 1;
            loadState = "loading";
            loadRecords();
        } else {
            xRefreshView.stopLoadMore();
            if (adapter != null) {
                adapter.setFootViewState(true);
            }
        }
    }

    /**
     * Clears records and the counters before loading page 1, so the refreshed list does not keep
     * the old pages; notifyDataSetChanged shows the empty list until the response arrives.
     */
    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.setFootViewState(false);
        }
        currentPage = 1;
        requestPage = 1;
        loadedCount = 0;
        records.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadRecords();
    }
}
