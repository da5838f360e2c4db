/*
 * Keeps one process-wide manager that builds and caches a view for each income tab position and
 * tracks which one is shown. getStrackView returns the cached view for a position or creates it on
 * the first request. It then sets every cached view's visibility flag so that only that position
 * is visible. destroyView empties the cache and drops the singleton, so the next getInstance
 * starts over.
 */
package com.melletra.m.widget;

import android.content.Context;

import com.melletra.m.model.HuoqiDetail;

import java.util.HashMap;

public class IncomeViewManager {
	public static IncomeViewManager manager;//收益页面管理类
	/**
	 * Keyed by tab position 0 to 3, matching the INCOME_TYPE constants.
	 */
	public HashMap<Integer, IncomeBaseView> views = new HashMap<Integer, IncomeBaseView>();//收益下的view集合
	public static final int INCOME_TYPE_ZICHAN = 0;//资产 
	public static final int INCOME_TYPE_SHOUYI = 1;//收益
	public static final int INCOME_TYPE_ZHUANRU = 2;//金额转入
	public static final int INCOME_TYPE_ZHUANCHU = 3;//金额转出
	
	private int currentPosition = -1;
	public Context context;
	
	private IncomeViewManager(Context context){
		this.context = context;
	}
	/**
	 * The first caller's context is kept; later contexts are ignored until destroyView clears the
	 * instance.
	 */
	public static IncomeViewManager getInstance(Context context){
		if(manager == null){
			manager = new IncomeViewManager(context);
		}
		return manager;
	}
	
	public IncomeBaseView getStrackView(int position,HuoqiDetail detail){
		IncomeBaseView incomeBaseView = views.get(position);
		currentPosition = position;
		if(incomeBaseView == null){
			// Any other position creates nothing, so null is returned and nothing is cached,
			// though currentPosition still changes.
			switch (position) {
			case 0://资产
				// detail is used only for the asset view at position 0, and a cached view is not
				// rebuilt when a later call passes a different detail.
				IncomeMyAssest incomeAssestView = new IncomeMyAssest(context,detail);
				incomeBaseView = incomeAssestView;
				views.put(INCOME_TYPE_ZICHAN, incomeAssestView);
				break;
			case 1://收益
				IncomeView incomeView = new IncomeView(context);
				incomeBaseView = incomeView;
				views.put(INCOME_TYPE_SHOUYI, incomeBaseView);
				break;
			case 2://转入本金
				IncomeTransferView introduceIncomeView = new IncomeTransferView(context,1);
				incomeBaseView = introduceIncomeView;
				views.put(INCOME_TYPE_ZHUANRU, incomeBaseView);
				break;
			case 3://转出本金
				IncomeTransferView rollsOutIncomeView = new IncomeTransferView(context,2);
				incomeBaseView = rollsOutIncomeView;
				views.put(INCOME_TYPE_ZHUANCHU, incomeBaseView);
				break;
			default:
				break;
			}
		}
		// Only the returned view stays marked visible; every other cached view is marked not visible.
		for(Integer key : views.keySet()){
			IncomeBaseView incomeBase = views.get(key);
			if(incomeBase != null){
				incomeBase.setIsVisible(key == position);
			}
		}
		return incomeBaseView;
	}
	/**
	 * 获取当前位置
	 * @return
	 */
	public int getCurrentPosition(){
		return currentPosition;
	}
	public void destroyView(){
		views.clear();
		currentPosition = -1;
		manager = null;
	}
}
