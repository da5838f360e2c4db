/*
 * Shows a paged list of interest income records grouped under pinned month headers, with a total
 * row at the top. findView inflates the layout, binds the list and a refresh footer, registers the
 * scroll listener and asks for page 0 through getData. getHuoqiIncome sends a request for one page
 * number. Its response stores the page count and total interest, replaces or extends dataResource,
 * and calls setData, which hands the list to the inner ListAdapter to regroup into CombireItem
 * rows. Scrolling to the last row while idle requests the next page while page.total_page allows
 * it.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiIncomeItem;
import com.melletra.m.model.Result;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IncomeView extends IncomeBaseView {
	
	@InjectView(R.id.pinnedSectionListView)
	PinnedSectionListView pinnedSectionListView;
	@InjectView(R.id.llRefresh)
	LinearLayout llRefresh;
	
	private ListAdapter adapter;
	/**
	 * Holds every record loaded so far in the order the pages arrived; the list is replaced on
	 * page 0 and appended to on later pages.
	 */
	private List<HuoqiIncomeItem> dataResource = new ArrayList<HuoqiIncomeItem>();//数据源
	/**
	 * Created in findView before the first request, since getData and the scroll listener read and
	 * write its index.
	 */
	private Page page;
	
	/**
	 * Shown in the total row; it keeps its last value until a successful response replaces it.
	 */
	private String total_interest = "0.00";
	/**
	 * Only this constructor calls findView, so only views built with it inflate the layout and
	 * start loading.
	 */
	public IncomeView(Context context) {
		super(context);
		findView();
	}
	
	public IncomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public IncomeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void findView() {
		page = new Page();
		// Inflating with attachToRoot true adds the layout as children of this view, and
		// ButterKnife.inject must follow it so the ids can be found.
		LayoutInflater.from(context).inflate(R.layout.view_income,this,true);
		ButterKnife.inject(this);
		pinnedSectionListView.setShadowVisible(false);
		// The dialog is shown only when this view is marked visible; the response callback hides
		// it under the same check.
		if(isVisible) LoadingDialog.getInstance(context).showLoadingDialog();
		setListener();
		getData();
	}
	
	/**
	 * 设置监听事件
	 */
	public void setListener(){
		pinnedSectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
                switch (scrollState) {  
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
                	break;  
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
                	break;  
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	// Acts only when scrolling stops with the last row in view. For example, with
                	// index 0 and total_page 3 it requests page 1, then page 2 at the next such
                	// stop, and after that nothing.
                	if(view.getLastVisiblePosition() == view.getCount()-1){ 
                		if(page.index+1 < page.total_page){
                			getHuoqiIncome(page.index+1);
                			// The index advances right after the request is queued, so a second
                			// stop at the bottom before the response asks for the following page
                			// rather than repeating this one.
                			page.index += 1;
                			// The footer stays visible until the response callback hides it.
                			llRefresh.setVisibility(View.VISIBLE);
                		}
                    }
                	break;  
                }
            }  
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {  
            	
            }  
        });
	}
	@Override
	public void getData() {
		// Resetting to 0 makes the response replace the whole list instead of appending to it.
		page.index = 0;
		getHuoqiIncome(page.index);
	}

	public void setData() {
		// The adapter groups dataResource into rows when it is built; later calls regroup it in place.
		if(adapter == null){
			adapter = new ListAdapter(dataResource,context);
			pinnedSectionListView.setAdapter(adapter);
		}else{
			// getCombireItem appends to items and reads the outer dataResource field rather than
			// adapter.data, so items is cleared first to avoid doubled rows.
			adapter.data = dataResource;
			adapter.items.clear();
			adapter.getCombireItem();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroyView() {
		
	}
	@Override
	protected void getVisible() {
		
	}
	
	private void getHuoqiIncome(final int index){
		// No request is sent for a user who is not logged in.
		if(UserCache.isLoggedIn(UserCache.getUser(context))){
			// The page number goes to the request as its decimal string, so 2 becomes "2".
			Api.getHuoqiIncomeRequest request = new Api.getHuoqiIncomeRequest(index+"");
			request.setResponseListener(new ClientResponseListener<Result<HuoqiIncomeItem>>(context){
				@Override
				public boolean onResponse(VolleyError error,Result<HuoqiIncomeItem> response) {
					// The footer is hidden on success and error alike.
					llRefresh.setVisibility(View.GONE);
					// On error, the index steps back so the failed page is asked for again; the
					// rest of the page state, the total and the list keep their previous values.
					if(null != error && index > 0) page.index = index - 1;
					if(null == error){
						page.total = response.getTotal();
						// Each response's page count bounds the scroll listener's next-page check.
						page.total_page = response.getTotal_page();
						total_interest = response.getTotal_interest();
						// The first page replaces the list; later pages are appended to it.
						if (index == 0) dataResource = response.getList(); else dataResource.addAll(response.getList());
						setData();
					}
					if(isVisible) LoadingDialog.getInstance(IncomeView.this.context).hideLoadingDialog();
					return false;
				}
			});
			VolleyManager.addRequest(context, request);
		}
	}
	
	/**
	 * Flattens dataResource into CombireItem rows of three types: 2 for the single total row, 0
	 * for a month header and 1 for one income record. The type picks the layout, and only type 0
	 * is reported as pinned.
	 */
	public class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
		Context context;
		List<HuoqiIncomeItem> data = new ArrayList<HuoqiIncomeItem>();
		List<CombireItem> items = new ArrayList<CombireItem>();
		/**
		 * 构造方法
		 * @param data
		 * @param context
		 */
		public ListAdapter(List<HuoqiIncomeItem> data,Context context){
			this.context = context;
			this.data = data;
			getCombireItem();
		}
		/**
		 * view类型
		 */
		@Override
		public int getViewTypeCount() {
			// Must cover the types 0, 1 and 2 that getCombireItem assigns.
			return 3;
		}
		
		@Override
		public int getItemViewType(int position) {
			CombireItem item = (CombireItem)getItem(position);
			return item.getType();
		}
		@Override
		public boolean isItemViewTypePinned(int viewType) {
			if(viewType == 0){
				return true;
			}else{
				return false;
			}
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they change whenever the rows are regrouped.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ValueHolder valueHolder;
			final TitleHolder titleHolder;
			final SumHolder sumHolder;
			int type = getItemViewType(position);
			// A new row builds the holder for its type and stores it as the view's tag. A recycled
			// row reads that tag back, relying on the list passing in only views of the same type.
			if (convertView == null) {
				// 根据类型设置的不同的布局
				switch (type) {
				case 0:
					titleHolder = new TitleHolder();
					valueHolder = null;
					sumHolder = null;
					convertView = LayoutInflater.from(context).inflate(R.layout.view_income_title, null,false);
					titleHolder.tvTitle = (TextView)convertView.findViewById(R.id.titleTextView);
					convertView.setTag(titleHolder);
					break;
				case 1:
					titleHolder = null;
					sumHolder = null;
					convertView = LayoutInflater.from(context).inflate(R.layout.view_income_item, null,false);
					valueHolder = new ValueHolder();
					valueHolder.dateTextView = (TextView)convertView.findViewById(R.id.dateTextView);
					valueHolder.timeTextView = (TextView)convertView.findViewById(R.id.timeTextView);
					valueHolder.translateTextView = (TextView)convertView.findViewById(R.id.translateTextView);
					valueHolder.translateTypeTextView = (TextView)convertView.findViewById(R.id.translateTypeTextView);
					convertView.setTag(valueHolder);
					break;
				case 2:
					valueHolder = null;
					titleHolder = null;
					sumHolder = new SumHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.view_income_translate_sum, null,false);
					sumHolder.sumTextView = (TextView)convertView.findViewById(R.id.sumIncomeTextView);
					convertView.setTag(sumHolder);
					break;
				default:
					valueHolder=null;
					titleHolder=null;
					sumHolder = null;
					break;
				}
			}else{  //有直接获取  
				switch (type) {
				case 0://title
					titleHolder = (TitleHolder)convertView.getTag();
					valueHolder = null;
					sumHolder = null;
					// This placeholder is overwritten by the binding below.
					titleHolder.tvTitle.setText("0000-00-00 "+"本月");
					break;
				case 1: //item
					CombireItem item = (CombireItem) getItem(position);
					valueHolder = (ValueHolder)convertView.getTag();
					titleHolder = null;
					sumHolder = null;
					break;
				case 2:
					sumHolder = (SumHolder)convertView.getTag();
					valueHolder = null;
					titleHolder = null;
					break;
				default:
					valueHolder = null;
					titleHolder = null;
					sumHolder = null;
					break;
				}
			}
			// Binding runs for new and recycled rows alike.
			switch (type) {
			case 0:
				//显示标题
				CombireItem titleCombire = (CombireItem) getItem(position);
				// INT_DATE is split on '-', so a value shaped year-month-day gives the header text
				// "year年 month月".
				String[] titleStyles = getTimeStyle(titleCombire.getCombire().getINT_DATE());
				titleHolder.tvTitle.setText(titleStyles[0]+"年 "+titleStyles[1]+"月");
				break;
			case 1:
				//显示模块
				CombireItem item = (CombireItem) getItem(position);
				if(item != null){
					valueHolder.dateTextView.setText(item.getCombire().getINT_DATE());
					// Interest is formatted to two decimals with a leading plus sign; timeTextView
					// keeps its inflated content.
					valueHolder.translateTextView.setText("+"+StringUtils.formatDecimal(item.getCombire().getINTEREST(), 2));
					valueHolder.translateTypeTextView.setText("收益");
				}
				break;
			case 2:
				//显示总计
				sumHolder.sumTextView.setText(""+StringUtils.formatDecimal(total_interest, 2));
				break;
			default:
				break;
			}
			return convertView;
		}
		/**
		 * 重组数据源args：dataResource
		 */
		public void getCombireItem(){
			// Records each year-month key that has already been given a header, so each key gets
			// one header row, placed at its first record.
			HashMap<String,String> titleMap = new HashMap<String,String>();
			CombireItem userItem = new CombireItem();
			userItem.setType(2);
			// The total row always comes first, so an empty list still yields one row.
			items.add(userItem);
			// Records in months A, A, B produce total, header A, item, item, header B, item, for
			// six rows. A month that reappears after another month gets no second header.
			for(int j = 0; j < dataResource.size();j++){
				String[] timeStyles = getTimeStyle(dataResource.get(j).getINT_DATE());
				//显示title
				if(titleMap.get(timeStyles[0]+"-"+timeStyles[1]) == null){
					titleMap.put(timeStyles[0]+"-"+timeStyles[1], timeStyles[1]);
					CombireItem item = new CombireItem();
					item.setType(0);//操作的类型
					// The header row carries the first record of its month, whose date supplies
					// the header text.
					item.setCombire(dataResource.get(j));
					items.add(item);
				}
				//显示模块
				CombireItem item = new CombireItem();
				item.setType(1);//操作的类型
				item.setCombire(dataResource.get(j));
				items.add(item);
			}
		}
		
		public String[] getTimeStyle(String time){
			// Nothing is checked: a value without '-' yields one element, and a caller reading
			// index 1 then throws ArrayIndexOutOfBoundsException.
			String[] timeStyles = time.split("-");
			return timeStyles;
		}
		
		/**
		 * 	ViewHolder 模块
		 */
		class ValueHolder {
			TextView dateTextView;
			TextView timeTextView;
			TextView translateTextView;
			TextView translateTypeTextView;
		}
		class TitleHolder{
			TextView tvTitle;
		}
		class SumHolder{
			TextView sumTextView;
		}
	}
	/**
	 * Pairs a record with its row type; the total row has no record, so its combire stays null.
	 */
	public class CombireItem{
		HuoqiIncomeItem combire;
		int type;
		
		/**
		 * @return the combire
		 */
		public HuoqiIncomeItem getCombire() {
			return combire;
		}
		/**
		 * @param combire the combire to set
		 */
		public void setCombire(HuoqiIncomeItem combire) {
			this.combire = combire;
		}
		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}
		/**
		 * @param type the type to set
		 */
		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * total_page starts at 0, so the scroll listener requests no further page until the first
	 * response sets it.
	 */
	class Page{
		private int index = 0;
		private int total = 0;
		private int total_page;
	}
	/**
	 * Normalises the time through DateUtils.formatDateTime, then splits it into year, month, day,
	 * hour and minute. This needs the result to be a date and a time separated by a space, with
	 * '-' and ':' separators; otherwise the index reads throw.
	 */
	public String[] getTitleTimeStyle(String time){
		String[] time_styles = new String[5];
		time = DateUtils.formatDateTime(time);
		String[] days = time.split(" ");
		String[] types_day = days[0].split("-");
		String[] types_min = days[1].split(":");
		time_styles[0] = types_day[0];
		time_styles[1] = types_day[1];
		time_styles[2] = types_day[2];
		time_styles[3] = types_min[0];
		time_styles[4] = types_min[1];
		return time_styles;
	}
}
