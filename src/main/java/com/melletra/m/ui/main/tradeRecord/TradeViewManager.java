/*
 * Keeps one lazily created TradeTransferView per record type (0, 1 or 2) inside a process-wide
 * singleton. selectView returns the cached or newly built view for a type and makes it the only
 * one marked visible. reset drops the cache and the singleton.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.content.Context;

import java.util.HashMap;

public class TradeViewManager {

	public static final int TYPE_RECHARGE = 0;
	public static final int TYPE_WITHDRAW = 1;
	public static final int TYPE_OTHER = 2;
	public Context context;
	public static TradeViewManager instance;
	
	public HashMap<Integer,TradeBaseView> views = new HashMap<Integer,TradeBaseView>();
	private TradeViewManager(Context context){
		this.context = context;
	}	
	/**
	 * The first caller's context is kept; later calls get the same instance with that context
	 * until reset.
	 */
	public static TradeViewManager getInstance(Context context){
		if(instance == null){
			instance = new TradeViewManager(context);
		}
		return instance;
	}
	private int currentType = -1;
	/**
	 * A type outside 0 to 2 is still stored as current, but no view is built and null is returned.
	 */
	public TradeBaseView selectView(int type){
		TradeBaseView view = views.get(type);
		currentType = type;
		if(view == null){
			switch(type){
			case TYPE_RECHARGE:
				view = new TradeTransferView(context,TradeViewManager.TYPE_RECHARGE);
				view.setIsVisible(true);
				views.put(TradeViewManager.TYPE_RECHARGE, view);
				break;
			case TYPE_WITHDRAW:
				view = new TradeTransferView(context,TradeViewManager.TYPE_WITHDRAW);
				view.setIsVisible(true);
				views.put(TradeViewManager.TYPE_WITHDRAW, view);
				break;
			case TYPE_OTHER:
				view = new TradeTransferView(context,TradeViewManager.TYPE_OTHER);
				view.setIsVisible(true);
				views.put(TradeViewManager.TYPE_OTHER, view);
				break;
			}
		}	
		for(int key : views.keySet()){
			TradeBaseView curView = views.get(key);
			if(curView!=null){
				// Every cached view other than the selected one is marked not visible.
				curView.setIsVisible(key == type);
			}
		}
		return view;
	}
	public int getCurrentType(){
		return currentType;
	}
	public void reset(){
		views.clear();
		currentType = -1;
		// Dropping the instance makes the next getInstance build a fresh manager with the caller's
		// context.
		instance = null;
	}
}
