/*
 * A LinearLayout that inflates its layout, binds a RecyclerView and gives it a
 * SyLinearLayoutManager in every constructor. setData takes a non-empty list of models and creates
 * the adapter on the first call. Later lists go to setModels instead. It then sets this view's
 * height to a fixed 40dp per model plus EXTRA_HEIGHT dp.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.adapter.InvestLiqueAdapter;
import com.melletra.m.model.HuoqiDetail;
import com.melletra.m.model.InvestLiqueModel;
import com.melletra.m.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class InvestLiqueView extends LinearLayout {
	@InjectView(R.id.recyclerView)
	ERecyclerView mRecyclerView;
	
	private InvestLiqueAdapter adapter;
	private List<InvestLiqueModel> models = new ArrayList<InvestLiqueModel>();
	private LinearLayout.LayoutParams params;
	/**
	 * Extra height in dp, converted to pixels together with the row heights in setData.
	 */
	private int EXTRA_HEIGHT = 6;
	
	private Context context;
	public InvestLiqueView(Context context, HuoqiDetail huoqiDetail) {
		super(context);
		this.context = context;
		findView();
	}
	
	public InvestLiqueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		findView();
	}
	
	public InvestLiqueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		findView();
	}
	
	protected void findView() {
		LayoutInflater.from(context).inflate(R.layout.view_invest_lique,this,true);
		ButterKnife.inject(this);
		initRecycleView();
	}
	
	public void initRecycleView(){
		// Declares that adapter changes do not change the RecyclerView's own size; the height is
		// set on this outer view in setData instead.
		mRecyclerView.setHasFixedSize(true);
		SyLinearLayoutManager syLinearLayoutManager = new SyLinearLayoutManager(context);
		mRecyclerView.setLayoutManager(syLinearLayoutManager);
	}
	
	public void setData(List<InvestLiqueModel> data){
		// A null or empty list is ignored, leaving the previous rows and height in place.
		if(data != null && data.size() > 0){
			models = data;
			if(adapter == null){
				adapter = new InvestLiqueAdapter(models);
				mRecyclerView.setAdapter(adapter);
			}else{
				adapter.setModels(models);
			}
			/**设置高度*/
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
					DisplayUtils.dip2px(context, 40)*data.size() + DisplayUtils.dip2px(context, EXTRA_HEIGHT));
			setLayoutParams(params);
			requestLayout();
		}
	}
}
