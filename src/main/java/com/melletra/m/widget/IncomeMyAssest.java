/*
 * A panel that shows one HuoqiDetail's account money, frozen withdrawal amount, total interest and
 * last interest as formatted amounts. Only the detail constructor inflates, binds and fills the
 * views, in that order. getData and getVisible do nothing.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;

public class IncomeMyAssest extends IncomeBaseView {

    private HuoqiDetail detail;

    @InjectView(R.id.tvPlanTipTextView)
    TextView tvPlanTipTextView;
    
    @InjectView(R.id.tvPlanMoneyTextView)
    TextView tvPlanMoneyTextView;
    
    @InjectView(R.id.frozeMoneyTextView)
    TextView frozeMoneyTextView;
    
    @InjectView(R.id.sumIncomeTextView)
    TextView sumIncomeTextView;
    
    @InjectView(R.id.yIncomeTextView)
    TextView yIncomeTextView;

    public IncomeMyAssest(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IncomeMyAssest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IncomeMyAssest(Context context,HuoqiDetail detail) {
        super(context);
        this.detail = detail;
        findView();
        // setData needs findView to have run first, because it writes through the injected
        // TextViews.
        setData();
    }

    @Override
    public void getData() {

    }

    @Override
    protected void getVisible() {
    }
    
    public void setData() {
        // A null detail leaves every TextView showing its layout text.
        if (detail != null) {
            tvPlanMoneyTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(detail.getACCOUNT_MONEY(), 2)));
            // Unlike the other three fields, the frozen amount goes through the one-argument
            // formatDecimal, without the explicit 2 decimal places.
            frozeMoneyTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(detail.getFREEZE_WITHDRAW())));
            sumIncomeTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(detail.getTOTAL_INTEREST(), 2)));
            yIncomeTextView.setText(STextUtils.formatAmount(StringUtils.formatDecimal(detail.getLAST_INTEREST(), 2)));
        }
    }

    @Override
    protected void findView() {
        LayoutInflater.from(context).inflate(R.layout.view_income_zichan, this,
                true);
        // inject(this) searches this view, which now holds the layout inflated into it just above.
        ButterKnife.inject(this);
    }

    @Override
    protected void onDestroyView() {

    }

}
