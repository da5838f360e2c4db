/*
 * Shows the investment records for one loan, whose id comes in through the intent extra
 * "TOLOANID". onCreate injects the views, sets up the toolbar and then calls initViews, which
 * configures the list and pull-to-refresh, shows a loading dialog and starts the first
 * loadRecords. loadRecords sends one network request, and its response handler either builds a
 * fresh adapter over the returned list or switches to the empty view with a no-data or error
 * message. Every response path stops the refresh animation and hides the loading dialog. Pulling
 * to refresh calls loadRecords again, while load-more does nothing.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.OnRecyclerItemClickListener;
import com.melletra.m.framework.refresh.utils.NetworkUtils;
import com.melletra.m.model.BallotRecord;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.DividerItemDecoration;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.melletra.m.widget.refresh.views.XRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BallotRecordActivity extends BaseActivity {

    /**
     * Tag used for the start and end log lines of each load.
     */
    private static final String logTag = BallotRecordActivity.class.getSimpleName();

    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    XRefreshView xRefreshView;

    /**
     * Read once in onCreate; getStringExtra gives null when the extra is absent, and that value is
     * passed unchanged into every request.
     */
    public String loanId;  //标的id


    /**
     * Replaced wholesale by each successful response, and it can become null when the result list
     * is null.
     */
    public List<BallotRecord> records = new ArrayList<BallotRecord>();

    /**
     * A new adapter is built on every non-empty response rather than the old one being updated.
     */
    BallotRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_ballot_record);
        ButterKnife.inject(this);
        this.loanId = this.getIntent().getStringExtra("TOLOANID");
        mToolbar.setTitle("投资记录");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // The left toolbar button closes the screen and then plays the exit animation.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(BallotRecordActivity.this);
            }
        });
        initViews();
    }

    public void setupRefresh() {
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        // onRefresh reloads everything through refreshData. onLoadMore routes to the empty
        // onLoadMoreSetup, so paging never fetches more rows.
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                onLoadMoreSetup();
            }
        });
        // Empty hook, so this call changes nothing.
        onRefreshSetup();
    }


    public void onRefreshSetup() {

    }

    private void initViews() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        setupRefresh();
        // The dialog opened here is closed only in handleResult, which every response path
        // reaches.
        LoadingDialog.getInstance(this).showLoadingDialog();
        loadRecords();
    }


    public void onLoadMoreSetup() {
    }

    public void refreshData() {
        loadRecords();
    }

    public void loadRecords() {
        // The network check only decides which view is visible at first; the request below is sent
        // in both cases, and its handler sets visibility again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            xRefreshView.setVisibility(View.VISIBLE);
        } else {
            xRefreshView.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        Log.d(logTag, "开始获取我的投资记录...");
        // The request is built from loanId, so a null id is sent as null.
        Api.getBidFlowsListRequest request = new Api.getBidFlowsListRequest(loanId);
        request.setResponseListener(new ClientResponseListener(BallotRecordActivity.this) {
            @Override
            public boolean onResponse(VolleyError error, Object body) {
                // Unchecked cast; the body is taken to be a Result of BallotRecord.
                Result<BallotRecord> result = (Result<BallotRecord>) body;
                return handleResult(error, result);
            }

            @SuppressWarnings({"unchecked", "null"})
            public boolean handleResult(VolleyError error, Result<BallotRecord> result) {
                // There are three outcomes. With no error and a non-empty list, the list shows
                // through a new adapter. With no error and a null or empty list, the no-data empty
                // view shows. With an error, the error empty view shows.
                if (error == null) {
                    records = result.getList();
                    if ((records != null) && (records.size() > 0)) {
                        xRefreshView.setVisibility(View.VISIBLE);
                        adapter = new BallotRecordAdapter(records);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        xRefreshView.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_nodata_hold);
                        mEmptyView.setEmptyMsg("暂无记录");
                        mEmptyView.setEmptyMsgDetail("");
                    }
                } else {
                    xRefreshView.setVisibility(View.GONE);
                    mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
                    mEmptyView.setEmptyMsg("后台君出去旅游了");
                    mEmptyView.setEmptyMsgDetail("");
                }
                // The size is null-guarded because records may have just been set to null.
                Log.d(logTag, "我的投资记录获取结束，得到集合长度为" + (records == null ? 0 : records.size()));
                // This runs in every branch so the pull-to-refresh indicator always ends, whether
                // the load succeeded or not.
                xRefreshView.stopRefresh();
                LoadingDialog.getInstance(BallotRecordActivity.this).hideLoadingDialog();
                return false;
            }
        });

        VolleyManager.addRequest(this, request);
    }


    /**
     * Adapter with a single row type over the list it was built with; its row count is that list's
     * size. It is only created with a non-null, non-empty list.
     */
    public class BallotRecordAdapter extends BaseRecyclerAdapter {
        /**
         * The listener is read when a click happens, so it can be set after the holders exist.
         */
        public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        private OnRecyclerItemClickListener itemClickListener = null;

        private List<BallotRecord> records;

        public BallotRecordAdapter(List<BallotRecord> records) {
            this.records = records;
        }

        @Override
        public int getAdapterItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder getViewHolder(View view) {
            return createViewHolder(view);
        }

        public ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            return inflateViewHolder(parent, viewType, isItem);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            // Inflated without attaching to parent, so the RecyclerView can add the row itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ballot_record, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition, boolean isItem) {
            bindViewHolder((ViewHolder) holder, itemPosition, isItem);
        }

        public void bindViewHolder(ViewHolder viewHolder, int itemPosition, boolean isItem) {
            BallotRecord record = records.get(itemPosition);
            // TextUtils.isEmpty is true for both null and "", so either case falls back to
            // getPhone2.
            viewHolder.phoneTextView.setText(TextUtils.isEmpty(record.getPhone()) ? record.getPhone2() : record.getPhone());
            // This keeps only the text before the first '.'. For example, if formatAmount returns
            // "1,000.00", the row shows "1,000". The step expects the formatted text to contain a
            // '.', because substring(0, -1) throws.
            String strprice = STextUtils.formatAmount(record.getTotalprice());
            if (strprice != null && !strprice.equals("")) {
                strprice = strprice.substring(0, strprice.indexOf("."));
            }
            Log.e("==>", strprice + ":");
            viewHolder.priceTextView.setText(strprice);
            viewHolder.timeTextView.setText(DateUtils.formatDate(record.getCreattime()));
            // The tag carries the record id, which the row click handler passes to the listener as
            // its second argument.
            viewHolder.itemView.setTag(record.getId());


        }

        @Override
        public int getAdapterItemCount() {
            return records.size();
        }


        /**
         * Caches the three text views of one row and forwards row clicks to the adapter's listener
         * with the row's tag.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView phoneTextView;
            public TextView priceTextView;
            public TextView timeTextView;

            /**
             * This public field hides the itemView inherited from RecyclerView.ViewHolder but
             * holds the same view.
             */
            public View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                phoneTextView = (TextView) itemView.findViewById(R.id.phone_textview);
                priceTextView = (TextView) itemView.findViewById(R.id.totalprice_textview);
                timeTextView = (TextView) itemView.findViewById(R.id.creattime_textview);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no listener set, clicks are ignored.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(view, view.getTag());
                        }

                    }
                });
            }

        }


    }
}
