/*
 * Shows one investment record passed in by Intent: summary text, which panels are visible, and a
 * timeline loaded from the server. onCreate reads the experience flag and optional state text,
 * injects the views, and then setupViews reads the "PRODUCT" record. setupViews fills the labels,
 * derives a repayment style code and calls loadDetail, whose response fills the timeline widget.
 * The record in product is shared with the click handlers, which use its ids and the experience
 * flag to open a browser page for the project or contract, or the payment plan screen.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.BuyInvestDetailModel;
import com.melletra.m.model.InvestLiqueModel;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.model.Result;
import com.melletra.m.model.TimeLineModel;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.InvestLiqueView;
import com.melletra.m.widget.Toolbar;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class InvestmentDetailActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.title_textView)
    TextView mTitleTextView;
    @InjectView(R.id.percent_textView)
    TextView mPercentTextView;
    @InjectView(R.id.number_textView)
    TextView mNumberTextView;
    @InjectView(R.id.have_textView)
    TextView mHaveTextView;
    @InjectView(R.id.date_textView)
    TextView mDateTextView;
    @InjectView(R.id.state_textView)
    TextView mStateTextView;
    @InjectView(R.id.contract_playout)
    View mContractPlayout;
    @InjectView(R.id.plan_playout)
    View mPlanPlayout;

    @InjectView(R.id.investLiqueView)
    InvestLiqueView investLiqueView;

    @InjectView(R.id.marginView)
    View marginView;

    @InjectView(R.id.contract_layout)
    LinearLayout contractLayout;
    /**
     * Replaced by the "PRODUCT" extra in setupViews, and the click handlers read its ids
     * afterwards.
     */
    private MyBallotRecord product = new MyBallotRecord();

    /**
     * Overwritten with the server result on each successful loadDetail response.
     */
    private BuyInvestDetailModel detail = new BuyInvestDetailModel();

    /** 是否是体验金 */
    private int experienceFlag = 0;
    /**
     * Optional text from the "ASSESTSTATE" extra. When present, it overrides the state label
     * computed from the state map.
     */
    private String assetState = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment_detail);
        // Injection must come after setContentView, because the injector looks views up in the
        // inflated layout, and before any use of the view fields.
        ButterKnife.inject(this);
        // A missing extra leaves the flag at 0, and 0 is treated as a normal, non-experience
        // investment throughout.
        experienceFlag = getIntent().getIntExtra("ISEXPERIENCE", 0);
        assetState = getIntent().getStringExtra("ASSESTSTATE");
        // The contract panel shows only when the flag is 0.
        mContractPlayout.setVisibility(experienceFlag == 0 ? View.VISIBLE : View.GONE);

        setupViews();
    }

    private void setupViews() {
        mToolbar.setTitle("投资详情");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {

            @Override
            public void onToolarClick(View view) {
                // The back arrow closes the screen, then IntentUtil plays its exit animation.
                InvestmentDetailActivity.this.finish();
                IntentUtil.exitAnimation(InvestmentDetailActivity.this);
            }
        });

        product = (MyBallotRecord) getIntent().getSerializableExtra("PRODUCT");
        // State codes "1", "2" and "6" hide the contract row.
        if (product.getState().equals("1") || product.getState().equals("2") || product.getState().equals("6")) {
            contractLayout.setVisibility(View.GONE);
        }

        boolean isShow = false;
        // The payment plan row appears only for a non-experience record whose repay way is "2" and
        // whose state is not "1", "2" or "6". For example, repay way "2" with state "4" shows it,
        // while state "6" or repay way "3" hides it.
        if (experienceFlag == 0) {
            if (product.getmRepayWay() != null && product.getmRepayWay().equals("2")) {
                if (product.getState().equals("1") || product.getState().equals("2")
                        || product.getState().equals("6")) {

                } else if (product.getState().equals("3") || product.getState().equals("4")
                        || product.getState().equals("5")) {
                    isShow = true;
                } else {
                    isShow = true;
                }
            } else {
                isShow = false;
            }
            mPlanPlayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            mPlanPlayout.setVisibility(View.GONE);
        }

        if (product == null) {
            product = new MyBallotRecord();
        } else {
            mPercentTextView.setText(StringUtils.formatDecimal(product.getYearrate()) + "%");
            mTitleTextView.setText(product.getTitle());
            mNumberTextView.setText(STextUtils.formatAmount(experienceFlag != 0 ? product.getTOTALPRICE() : product.getAlsoprincipal()));
            mHaveTextView.setText("+" + product.getAlsointerest());
            // The label comes from the application's state map, keyed by the state code. isShow is
            // recomputed here and from now on controls only the end date text.
            String stateStr = (String) ((EsunApplication) getApplication()).getStateMap().get(product.getState());
            // States "1" to "5" keep the mapped label and show the date. State "6" keeps the label
            // but blanks the date. Any other code blanks the label but still shows the date.
            if (product.getState().equals("1") || product.getState().equals("3") || product.getState().equals("4")
                    || product.getState().equals("2") || product.getState().equals("5")) {
                isShow = true;
            } else if (product.getState().equals("6")) {
                isShow = false;
            } else {
                stateStr = "";
                isShow = true;
            }
            mStateTextView.setText(stateStr);

            if (assetState != null) {
                mStateTextView.setText("" + assetState);
            }

            // For a normal record, a non-empty mbtime selects the investment end date wording and
            // otherwise the expected end date wording. Both print mInterestEndDate as given.
            if (experienceFlag == 0) {
                if (!TextUtils.isEmpty(product.getMbtime())) {
                    mDateTextView.setText(isShow ? "投资结束日:" + product.getmInterestEndDate() : "");
                } else {
                    mDateTextView.setText(isShow ? "预计结束日:" + product.getmInterestEndDate() : "");
                }

            } else {
                // For an experience record, IS_COMPLETE "1" shows the actual date and anything
                // else shows the predicted date, each formatted as yyyy-MM-dd.
                if (product.getIS_COMPLETE().equals("1")) {
                    mDateTextView
                            .setText(isShow ? "投资结束日:"
                                    + DateUtils.formatDate(product.getActualdate(), "yyyy-MM-dd") : "");
                } else {
                    mDateTextView.setText(isShow ? "预计结束日:"
                            + DateUtils.formatDate(product.getPredictdate(), "yyyy-MM-dd") : "");
                }
            }

        }

        // Maps the repay way to the request type: "3" or "6" give "1", "2" gives "2", and anything
        // else, including a null repay way, stays "3". For example, repay way "6" sends type "1".
        String repaymentStyle = "3";
        if (product != null && product.getmRepayWay() != null) {
            if (product.getmRepayWay().equals("3") || product.getmRepayWay().equals("6")) {
                repaymentStyle = "1";
            } else if (product.getmRepayWay().equals("2")) {
                repaymentStyle = "2";
            } else {
                repaymentStyle = "3";
            }

        }
        loadDetail(repaymentStyle, product.getId());

    }

    /**
     * Builds the item detail request for the given type and record id and queues it through
     * VolleyManager with this activity. The result arrives later in the listener, so the timeline
     * keeps its layout state until then.
     */
    public void loadDetail(String type, String toloanId) {

        Api.getToloanItemDetailRequest getToloanItemDetailRequest = new Api.getToloanItemDetailRequest(type, toloanId);

        getToloanItemDetailRequest.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object response) {
                // The raw response is cast to the expected Result type before handling.
                return this.handleResult(error, (Result<BuyInvestDetailModel>) response);
            }

            public boolean handleResult(VolleyError error, Result<BuyInvestDetailModel> response) {
                boolean consume = false;
                // On success, each timeline entry becomes an InvestLiqueModel with its date and
                // description, plus an arrived flag that is true only for state "1".
                if (error == null) {
                    detail = response.getResults();
                    List<InvestLiqueModel> datas = new ArrayList<InvestLiqueModel>();
                    List<TimeLineModel> timeLineModels = detail.getTime_items();
                    for (int i = 0; i < timeLineModels.size(); i++) {
                        InvestLiqueModel model = new InvestLiqueModel();
                        model.setTime(timeLineModels.get(i).getDate());
                        model.setName(timeLineModels.get(i).getDesc());
                        model.setArrive(timeLineModels.get(i).getState().equals("1") ? true : false);
                        datas.add(model);
                    }
                    investLiqueView.setData(datas);
                    // 判断有没有数据
                    if (timeLineModels.size() == 0) {
                        investLiqueView.setVisibility(View.GONE);
                        marginView.setVisibility(View.GONE);
                    } else {
                        investLiqueView.setVisibility(View.VISIBLE);
                        marginView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Returns true only on an error, and that value is passed back to
                    // ClientResponseListener.
                    consume = true;
                }

                return consume;
            }

        });

        VolleyManager.addRequest(this, getToloanItemDetailRequest);

    }

    /** 项目详情 */
    @OnClick(R.id.detail_layout)
    public void detailLayoutClick() {
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", "项目详情");
        // Normal records open the page for their toloan_id. Experience records open one fixed info
        // URL with no record id.
        intent.putExtra("WEBURL", experienceFlag == 0 ? Api.getToloanInfoUrl(product.getToloan_id()) : Api.getStoloanInfoUrl());
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    /** 合同 */
    @OnClick(R.id.contract_layout)
    public void contractLayoutClick() {
        // The contract URL combines the record id with the cached user's uid. It is logged before
        // being passed to the browser screen.
        com.melletra.m.model.User user = UserCache.getUser(this);
        Intent intent = new Intent();
        intent.putExtra("TITLENAME", "合同");
        Logger.d(Api.getToloanContractUrl(product.getId(), user.getUid()));
        intent.putExtra("WEBURL", Api.getToloanContractUrl(product.getId(), user.getUid()));
        intent.setClass(this, BaseBrowserActivity.class);
        startActivity(intent);

        IntentUtil.enterAnimation(this);
    }

    /***
     * 还款计划
     *
     */
    @OnClick(R.id.plan_layout)
    public void planLayoutClick() {
        Intent intent = new Intent();
        // The payment plan screen receives the record id under "ID".
        intent.putExtra("ID", product.getId());
        intent.setClass(this, PaymentPlanActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }
}
