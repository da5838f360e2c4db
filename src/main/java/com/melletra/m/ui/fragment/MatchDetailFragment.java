/*
 * Shows one plan's detail page. It inflates the layout, sizes the chart image from the screen
 * width, and then waits for the host activity to push data through bindDetail or bindTender. Both
 * bind methods read the remaining amount and animate the annual rate into the rising-number view.
 * They then switch between a sold-out panel and a tip panel, and tell the host whether to show its
 * button and which label to use; the host must be a MatchPlanDetailActivity. Each click handler
 * sends a logged-out user to the login screen for a result, or opens the income screen with the
 * stored detail.
 */
package com.melletra.m.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.HuoqiDetail2;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.main.IncomeActivity;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.MatchPlanDetailActivity;
import com.melletra.m.widget.RiseNumberTextView;

public class MatchDetailFragment extends Fragment {
    /**
     * Starts as an empty object so the click handlers have something to pass before any bind;
     * bindDetail overwrites it with the results, which may be null.
     */
    private HuoqiDetail detail = new HuoqiDetail();
    private HuoqiDetail detailList;
    /**
     * Remaining amount from the last bind; zero selects the sold-out state in both bind methods.
     */
    private double totalLeave = 0;
    @InjectView(R.id.numberTextView)
    TextView numberTextView;
    @InjectView(R.id.haveTextView)
    TextView haveTextView;//累计收益
    @InjectView(R.id.matchChartImageView)
    ImageView mMatchChartImageView;
    @InjectView(R.id.tenderMoney)
    RiseNumberTextView mTenderMoney;
    @InjectView(R.id.totalLeaveTextView)
    TextView mTotalLeaveTextView;
    @InjectView(R.id.tipLinearLayout)
    LinearLayout tipLinearLayout;
    @InjectView(R.id.hasSellOutLinearLayout)
    LinearLayout hasSellOutLinearLayout;
    @InjectView(R.id.mixlendunit_textView)
    TextView mixlendunit_textView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.inc_match_page1, container, false);
        // Injection must follow inflation and come before updateChartSize or any bind call,
        // because those read the injected view fields.
        ButterKnife.inject(this, contentView);
        return contentView;
    }

    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because it needs mMatchChartImageView, which exists only after onCreateView
        // has injected it.
        updateChartSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * 根据图表的比例改变图表的大小
     */
    private void updateChartSize() {
        float screenWidth = ViewUtil.getScreenWidth(getActivity());
        // Leaves a horizontal margin of 30 dp. For example, on a 1080 px screen where dip2px
        // returns 90, chartWidth is 990.
        float chartWidth = screenWidth - DisplayUtils.dip2px(getActivity(), 30);
        int chartHeight;
        // Keeps a 580:293 width-to-height ratio. Continuing the example, 990 / 580 * 293 ≈ 500.1,
        // which truncates to a height of 500 px.
        chartHeight = (int) (chartWidth / 580.0 * 293);
        // The new params replace those from the layout: the width fills the parent and the height
        // is fixed. LinearLayout params assume the chart's parent is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, chartHeight);
        mMatchChartImageView.setLayoutParams(layoutParams);
    }

    public void bindTender(Result<HuoqiDetail2> detail2) {
        // With null results, totalLeave becomes 0 and the page shows the sold-out state.
        totalLeave = detail2.getResults() == null ? 0 : FilterParamsUtil.toDouble(detail2.getResults().getTOTAL_LEAVE(), 0.00, 2);
        String strLeave = FilterParamsUtil.formatAmount(totalLeave);
        mTenderMoney.setDuration(1500);
        // yearRate must be a numeric string; a null or non-numeric rate makes parseDouble throw.
        // Null results fall back to "0".
        String yearRate = detail2.getResults() == null ? "0" : detail2.getResults().getYEARRATE();
        mTenderMoney.withNumber((float) Double.parseDouble(yearRate));
        mTenderMoney.start();
        mTotalLeaveTextView.setText(strLeave);

        ((MatchPlanDetailActivity) getActivity()).setButtonVisible(totalLeave != 0);
        // Exactly one of the two panels is visible: the sold-out panel for zero, the tip panel
        // otherwise.
        if (totalLeave == 0) {
            ((MatchPlanDetailActivity) getActivity()).setButtonText("已售罄");
            hasSellOutLinearLayout.setVisibility(View.VISIBLE);
            tipLinearLayout.setVisibility(View.GONE);

        } else {
            ((MatchPlanDetailActivity) getActivity()).setButtonText("转入");
            hasSellOutLinearLayout.setVisibility(View.GONE);
            tipLinearLayout.setVisibility(View.VISIBLE);

        }
    }

    public void bindDetail(Result<HuoqiDetail> detail) {
        // Stores both the results and the list part; detailList is written here but not read in
        // this class.
        this.detail = detail.getResults();
        this.detailList = detail.getLists();
        // With null results nothing on screen changes, and the views keep their previous values.
        if (this.detail != null) {
            totalLeave = FilterParamsUtil.toDouble(this.detail.getTOTAL_LEAVE(), 0.00, 2);
            // Formats the string form of the rounded double through STextUtils, whereas bindTender
            // formats the double through FilterParamsUtil.
            String strLeave = STextUtils.formatAmount(String.valueOf(totalLeave));
            mTenderMoney.setDuration(1500);
            String yearRate = this.detail == null ? "0" : detail.getResults().getYEARRATE();
            mTenderMoney.withNumber((float) Double.parseDouble(yearRate));

            mTenderMoney.start();

            mTotalLeaveTextView.setText(strLeave);
            ((MatchPlanDetailActivity) getActivity()).setButtonVisible(totalLeave != 0);
            // Account money is rounded to two decimals first and then passed through the amount
            // formatter.
            numberTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(this.detail.getACCOUNT_MONEY(), 2)));
            // Last interest is shown to two decimals without amount formatting.
            mixlendunit_textView.setText(StringUtils.formatDecimal(this.detail.getLAST_INTEREST(), 2));

            if (totalLeave == 0) {
                ((MatchPlanDetailActivity) getActivity()).setButtonText("已售罄");
                hasSellOutLinearLayout.setVisibility(View.VISIBLE);
                tipLinearLayout.setVisibility(View.GONE);

            } else {
                ((MatchPlanDetailActivity) getActivity()).setButtonText("转入");
                hasSellOutLinearLayout.setVisibility(View.GONE);
                tipLinearLayout.setVisibility(View.VISIBLE);

            }
            // Total interest is shown to two decimals, like the last-interest field.
            haveTextView.setText(StringUtils.formatDecimal(this.detail.getTOTAL_INTEREST(), 2));//累计收益
            if (totalLeave == 0) {
                ((MatchPlanDetailActivity) getActivity()).setButtonText("已售罄");
            } else {
                ((MatchPlanDetailActivity) getActivity()).setButtonText("转入");
            }
        }
    }


    /**
     * 我的资产点击
     */

    @OnClick(R.id.matchMymoneyLayout)
    public void matchMymoneyLayoutClick() {
        // This login check repeats in all three handlers. A logged-out user goes to login, and the
        // host records which menu to open afterwards.
        if (!UserCache.isLoggedIn(UserCache.getUser(getActivity()))) {
            Intent intent = new Intent();
            // The login screen starts for a result with request code 0 and the extra
            // LOGINTYPERESULT set to 2.
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(getActivity());
            ((MatchPlanDetailActivity) getActivity()).setPendingMenu(0);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Passes the stored detail, which is the initial empty object before bindDetail and
            // null if bindDetail received null results.
            bundle.putSerializable("DETAIL", detail);
            // menuType 0 selects the first income view; the other two handlers pass 1.
            intent.putExtra("menuType", 0);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(getActivity());
        }
    }

    @OnClick(R.id.matchZuoRiLayout)
    public void matchZuoRiLayoutClick() {
        if (!UserCache.isLoggedIn(UserCache.getUser(getActivity()))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(getActivity());
            ((MatchPlanDetailActivity) getActivity()).setPendingMenu(2);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DETAIL", detail);
            // Passes menuType 1; the logged-out branch above records pending menu 2.
            intent.putExtra("menuType", 1);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(getActivity());
        }

    }

    @OnClick(R.id.matchLeiJiLayout)
    public void matchLeiJiLayoutClick() {
        if (!UserCache.isLoggedIn(UserCache.getUser(getActivity()))) {
            Intent intent = new Intent();
            intent.putExtra("LOGINTYPERESULT", 2);
            intent.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 0);
            IntentUtil.enterAnimation(getActivity());
            ((MatchPlanDetailActivity) getActivity()).setPendingMenu(2);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("DETAIL", detail);
            // Takes the same path as matchZuoRiLayoutClick in both the logged-in and logged-out
            // cases.
            intent.putExtra("menuType", 1);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), IncomeActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(getActivity());
        }

    }

}
