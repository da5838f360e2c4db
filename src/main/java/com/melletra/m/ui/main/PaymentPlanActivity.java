/*
 * Shows a list of PaymentPlan rows fetched for the id given in the launching intent's "ID" extra.
 * onCreate binds the views and the toolbar, then setupViews configures the list and the refresh
 * spinner, installs an empty adapter and starts a single request. The response handler either
 * attaches a new adapter holding the returned plans or switches to the empty view. Both the
 * success and the error path stop the spinner. The inner adapter renders each plan as a row and
 * forwards row clicks to an optional listener.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
import com.melletra.m.model.PaymentPlan;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlanActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipeRefreshWidget)
    SwipeRefreshLayout mSwipeRefreshWidget;
    @InjectView(R.id.emptyView)
    EmptyView mEmptyView;

    /**
     * 借款id
     */
    private String planId;
    private String loadingState = "loading";

    /**
     * Adapter currently attached to the list; a new instance replaces it when a response with
     * plans arrives.
     */
    private PaymentPlanAdapter adapter;
    /**
     * Starts empty so the first adapter has a list to show; the response handler reassigns it,
     * possibly to null.
     */
    private List<PaymentPlan> paymentPlans = new ArrayList<PaymentPlan>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the toolbar, recyclerView, swipeRefreshWidget and emptyView ids,
        // because the injection on the next line requires all four.
        super.setContentView(R.layout.layout_list);
        ButterKnife.inject(this);
        // Null when the extra is absent; it is passed as-is to the request built in
        // loadPaymentPlans.
        planId = getIntent().getStringExtra("ID");
        mToolbar.setTitle("回款计划表");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // The back arrow finishes the screen first and then plays the exit transition.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                PaymentPlanActivity.this.finish();
                IntentUtil.exitAnimation(PaymentPlanActivity.this);
            }
        });
        setupViews();
    }

    private void setupViews() {

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Moves the spinner's resting position 24dp down, converted to pixels for the current
        // density; at density 2.0 that is 48 px.
        mSwipeRefreshWidget.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mSwipeRefreshWidget.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture only hides the spinner again; loading happens once, from
                // setupViews.
                mSwipeRefreshWidget.setRefreshing(false);
            }
        });
        // Posted so that it runs after the view has been attached and laid out, which is when the
        // spinner can be shown.
        mSwipeRefreshWidget.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshWidget.setRefreshing(true);
            }
        });
        // The adapter is installed before the request, so the list has an empty adapter while
        // loading.
        setupAdapter();
        mEmptyView.setOnEmptyViewListener(new EmptyView.OnEmptyViewListener() {
            @Override
            public void onClick(View emptyView) {

            }
        });
        loadPaymentPlans();
    }

    private void setupAdapter() {
        adapter = new PaymentPlanAdapter(this.paymentPlans);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClickListener(View itemView, Object tag) {

            }
        });
    }

    private void loadPaymentPlans() {
        // Only switches visibility and the empty view's texts; the request below is sent whether
        // or not a network is available.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
        } else {
            mSwipeRefreshWidget.setVisibility(View.GONE);
            mEmptyView.setEmptyIcon(R.mipmap.ic_error_network);
            mEmptyView.setEmptyMsg("网络开小差了");
            mEmptyView.setEmptyMsgDetail("确定网络连接正常?那刷新试试吧！");
        }
        Api.getToloanItemsDetailRequest request = new Api.getToloanItemsDetailRequest(planId);
        request.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object object) {
                // The cast relies on this request producing a Result of PaymentPlan. When error is
                // set, result is passed on but never read.
                Result<PaymentPlan> result = (Result<PaymentPlan>) object;
                return handleResponse(error, result);
            }

            public boolean handleResponse(VolleyError error, Result<PaymentPlan> result) {
                if (error == null) {
                    // The field is replaced, so the list held by the first adapter is no longer
                    // the one shown.
                    paymentPlans = result.getList();
                    // Null and empty results are both treated as no data: the list is hidden and
                    // the empty view shows the no-data icon with a blank detail line.
                    if (paymentPlans == null || paymentPlans.isEmpty()) {
                        mSwipeRefreshWidget.setVisibility(View.GONE);
                        mEmptyView.setEmptyIcon(R.mipmap.ic_remind_data);
                        mEmptyView.setEmptyMsg("暂无数据");
                        mEmptyView.setEmptyMsgDetail("");
                    } else {
                        // A fresh adapter is attached rather than notifying the old one, because
                        // the old one still holds the earlier list.
                        adapter = new PaymentPlanAdapter(paymentPlans);
                        mRecyclerView.setAdapter(adapter);
                    }
                }
                // Runs on both success and error, so the spinner started in setupViews always
                // stops.
                mSwipeRefreshWidget.setRefreshing(false);
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Renders PaymentPlan items into item_payment_plan rows. It is an inner, non-static class
     * because binding reads colors through the activity's getResources.
     */
    public class PaymentPlanAdapter extends RecyclerView.Adapter<PaymentPlanAdapter.ViewHolder> {

        private List<PaymentPlan> plans;
        /**
         * Null until setOnItemClickListener is called; row clicks do nothing while it is null.
         */
        private OnRecyclerItemClickListener itemClickListener = null;

        public PaymentPlanAdapter(List<PaymentPlan> plans) {
            // A null list is swapped for an empty one, so getItemCount and onBindViewHolder never
            // see null. A non-null list is kept by reference, not copied.
            if (plans == null) {
                this.plans = new ArrayList<PaymentPlan>();
            } else {
                this.plans = plans;
            }
        }

        public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself, while parent
            // still supplies the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_plan, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PaymentPlan plan = plans.get(position);
            // A current number of 3, for example, is shown as 3 followed by the period suffix.
            holder.mNumView.setText(String.format("%s期", plan.getCurrentnum()));
            holder.mPredictView.setText(DateUtils.formatDate(plan.getPredictdate()));
            // Principal and interest are formatted separately and joined with " + ", giving text
            // such as "A + B".
            holder.mRemoneyView.setText(STextUtils.formatAmount(plan.getAlsoprincipal()) + " + " + STextUtils.formatAmount(plan.getAlsointerest()));
            holder.mSurplusView.setText(STextUtils.formatAmount(plan.getSurplusprincipal()));
            // 还款状态：1->未还款,2->已还款,3->预期还款
            int state = StringUtils.toInt((Object) plan.getState());
            // A state outside 1 to 3 sets neither text nor color, so the view keeps whatever it
            // currently shows.
            switch (state) {

                case 1:
                    holder.mStateView.setText("未还款");
                    holder.mStateView.setTextColor(getResources().getColor(
                            R.color.black2));
                    break;
                case 2:
                    holder.mStateView.setText("已还款");
                    break;
                case 3:
                    holder.mStateView.setText("预期还款");
                    holder.mStateView.setTextColor(getResources().getColor(
                            R.color.black2));
                    break;
            }
            // The plan is stored as the row's tag, so the ViewHolder click handler can hand it
            // back as the tag argument.
            holder.itemView.setTag(plan);
        }

        @Override
        public int getItemCount() {
            return plans.size();
        }

        /**
         * position must lie between 0 and the current size. When this adapter was given the
         * activity's paymentPlans, the insert also changes that list.
         */
        public void addItem(PaymentPlan item, int position) {
            plans.add(position, item);
            // Notifying only the inserted position lets RecyclerView add the one new row instead
            // of rebinding all rows.
            notifyItemInserted(position);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.currentnum_textView)
            TextView mNumView;
            @InjectView(R.id.predictdate_textView)
            TextView mPredictView;
            @InjectView(R.id.state_textView)
            TextView mStateView;
            @InjectView(R.id.remoney_textView)
            TextView mRemoneyView;
            @InjectView(R.id.surplusprincipal_textView)
            TextView mSurplusView;
            public View itemView;

            public ViewHolder(View view) {
                super(view);
                // Fills the annotated TextViews from the row before any onBindViewHolder call uses
                // them.
                ButterKnife.inject(this, view);
                itemView = view;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so a listener set after the rows
                        // were created still applies.
                        if (PaymentPlanAdapter.this.itemClickListener != null) {
                            PaymentPlanAdapter.this.itemClickListener.onItemClickListener(v, v.getTag());
                        }
                    }
                });
            }
        }
    }

}
