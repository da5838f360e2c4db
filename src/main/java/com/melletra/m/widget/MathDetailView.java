/*
 * Shows a detail page inside this LinearLayout. It inflates its layout, binds views with
 * ButterKnife and sizes a chart image, then fills an animated yearly-rate number, the remaining
 * amount and interest figures from a server Result. showDataUi and refreshUI each fill the data
 * and call MatchPlanDetailActivity through the context, so the view must be built with that
 * activity. Scroll position, a generic click and three layout clicks go to one
 * OnButtonClickCallBack, and each forward is skipped while none is set.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.main.MatchPlanDetailActivity;

public class MathDetailView extends LinearLayout implements View.OnClickListener,ObservableScrollView.ScrollViewListener{
	@InjectView(R.id.matchChartImageView) ImageView mMatchChartImageView;
	@InjectView(R.id.myVerticalScrollView) VerticalScrollView mVerticalScrollView;
	@InjectView(R.id.tenderMoney) RiseNumberTextView mTenderMoney;
	@InjectView(R.id.totalLeaveTextView) TextView mTotalLeaveTextView;
	@InjectView(R.id.tipLinearLayout) LinearLayout tipLinearLayout;
	@InjectView(R.id.hasSellOutLinearLayout) LinearLayout hasSellOutLinearLayout;
	@InjectView(R.id.numberTextView) TextView numberTextView;
	@InjectView(R.id.mixlendunit_textView) TextView mixlendunit_textView;
	@InjectView(R.id.haveTextView) TextView haveTextView;
	
	/**
	 * Remaining amount from the latest data; a value of 0 hides the activity's button and shows
	 * hasSellOutLinearLayout instead of tipLinearLayout.
	 */
	private double mSurplusInstallment = 0;
	private HuoqiDetail detail = new HuoqiDetail();
	private Context context;
	private HuoqiDetail huoqiDetailModel = new HuoqiDetail();
	public MathDetailView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public void initView(){
		// attachToRoot is true, so the layout's views become children of this view before
		// injection looks them up.
		View mathDetail = LayoutInflater.from(context).inflate(R.layout.inc_match_page1, this, true);
		ButterKnife.inject(this,mathDetail);
		mVerticalScrollView.setScrollViewListener(this);
		initView2();
	}


	private void initView2() {
		// The chart keeps a 580 by 293 aspect ratio across the screen width minus 30dp. For
		// example, a 1080px screen where 30dp is 90px gives a width of 990 and a height of
		// (int)(990 / 580.0 * 293) = 500.
		int mImgWidth = ViewUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30);
		int mImgHeight = (int)(mImgWidth / 580d * 293);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mImgHeight);
		mMatchChartImageView.setLayoutParams(params);
	}

	
	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.buttonClickCallBack();
		}
	}


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Every scroll event reports either top (y is 0) or not top, so the callback may receive
        // the same state many times in a row.
        if (y==0) {
        	if (callback != null) {
				callback.topCallBack();
			}
		}else {
			if (callback != null) {
				callback.noTopCallBack();
			}
		}

    }
	
	private OnButtonClickCallBack callback;
	
	public void setOnButtonClickCallBack(OnButtonClickCallBack callback){
		this.callback = callback;
	}


	public interface OnButtonClickCallBack{
		public void buttonClickCallBack();
		public void noTopCallBack();
		public void topCallBack();
		public void matchMymoneyLayoutClick();
		public void matchZuoRiLayoutClick();
		public void matchLeiJiLayoutClick();
	}


	
	public void toTopScrollView(){
		// Jumps straight to the top with no animation.
		mVerticalScrollView.setScrollY(0);
	}

	public void showDataUi(Result<HuoqiDetail2> result){
		// A null results object counts as a balance of 0, which then selects the zero-balance
		// button text and layouts below.
		mSurplusInstallment = (null == result.getResults()) ? 0 : FilterParamsUtil.toDouble(result.getResults().getTOTAL_LEAVE(), 0, 2);
		String str = FilterParamsUtil.formatAmount(mSurplusInstallment);
		mTenderMoney.setDuration(1500);
		// YEARRATE is parsed as a double and narrowed to float for the counting animation, which
		// runs 1500 ms from start().
		mTenderMoney.withNumber((float) Double.parseDouble((null == result.getResults()) ? "0" : result.getResults().getYEARRATE()));
		mTenderMoney.start();
		mTotalLeaveTextView.setText(str);
		((MatchPlanDetailActivity)context).setButtonVisible(mSurplusInstallment != 0);
		// At zero, the activity's button gets the zero-balance text and hasSellOutLinearLayout
		// replaces tipLinearLayout; otherwise the other text is used and the layouts swap back.
		if (mSurplusInstallment == 0){
			((MatchPlanDetailActivity)context).setButtonText("已售罄");
			hasSellOutLinearLayout.setVisibility(VISIBLE);
			tipLinearLayout.setVisibility(GONE);

			
		}else{
			((MatchPlanDetailActivity)context).setButtonText("转入");
			hasSellOutLinearLayout.setVisibility(GONE);
			tipLinearLayout.setVisibility(VISIBLE);


		}
	}

	public void refreshUI(Result<HuoqiDetail> result) {

		
		// When results is null nothing below runs, so every field keeps its previous text and
		// mSurplusInstallment keeps its previous value.
		huoqiDetailModel = result.getResults();
		detail = result.getLists();
		if (huoqiDetailModel != null) {
			mSurplusInstallment = FilterParamsUtil.toDouble(huoqiDetailModel.getTOTAL_LEAVE(),0, 2);
			// Formats with STextUtils, whereas showDataUi formats the same figure with
			// FilterParamsUtil.formatAmount.
			String str = STextUtils.formatAmount(mSurplusInstallment + "");
			
			//标的年化收益率
			mTenderMoney.setDuration(1500);
			mTenderMoney.withNumber((float) Double.parseDouble((huoqiDetailModel == null) ? "0" : result.getResults().getYEARRATE()));
			mTenderMoney.start();
			
			mTotalLeaveTextView.setText(str);
			((MatchPlanDetailActivity)context).setButtonVisible(mSurplusInstallment != 0);
			
			
			// ACCOUNT_MONEY, LAST_INTEREST and TOTAL_INTEREST are each rounded to two decimals by
			// StringUtils.formatDecimal; only ACCOUNT_MONEY also gets amount formatting.
			String numberStr = STextUtils.formatAmount(StringUtils.formatDecimal(huoqiDetailModel.getACCOUNT_MONEY(),2));
			numberTextView.setText(numberStr);
			String  mixlendunit_str =  StringUtils.formatDecimal(huoqiDetailModel.getLAST_INTEREST(),2);
			mixlendunit_textView.setText(mixlendunit_str);
			
			if (mSurplusInstallment == 0){
				((MatchPlanDetailActivity)context).setButtonText("已售罄");
				hasSellOutLinearLayout.setVisibility(VISIBLE);
				tipLinearLayout.setVisibility(GONE);
			}else{
				
				((MatchPlanDetailActivity)context).setButtonText("转入");
				hasSellOutLinearLayout.setVisibility(GONE);
				tipLinearLayout.setVisibility(VISIBLE);
			}
			
			String have_str =  StringUtils.formatDecimal(huoqiDetailModel.getTOTAL_INTEREST(),2);
			haveTextView.setText(have_str);

			if (mSurplusInstallment == 0){
				((MatchPlanDetailActivity)context).setButtonText("已售罄");
			}else{
				((MatchPlanDetailActivity)context).setButtonText("转入");
			}
			
		}
	}
	
	/**我的资金*/
	@OnClick(R.id.matchMymoneyLayout)
	public void matchMymoneyLayoutClick(){
		// Called through the click binding in MathDetailView$$ViewInjector, so repeated taps are
		// already debounced before they reach the callback.
		if (callback != null) {
			callback.matchMymoneyLayoutClick();
		}
		
	}
	/**昨日收益*/
	@OnClick(R.id.matchZuoRiLayout)
	public void matchZuoRiLayoutClick(){
		if (callback != null) {
			callback.matchZuoRiLayoutClick();
		}
	}
	/**累计收益*/
	@OnClick(R.id.matchLeiJiLayout)
	public void matchLeiJiLayoutClick(){
		if (callback != null) {
			callback.matchLeiJiLayoutClick();
		}
	}


}
