/*
 * Shows one paged list of trade records for a single record type (0, 1 or 2), grouped into month
 * sections; the type is fixed at construction. Construction inflates the layout, injects views,
 * starts the spinner and requests page 1. The scroll listener requests the next page when the list
 * comes to rest on its last row. Each response appends to the shared records list and calls
 * setData, which makes ListAdapter rebuild its header and record rows from the whole list. For
 * withdrawals, tapping a row toggles a detail panel and fetches a per-channel breakdown that is
 * cached on the record.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Result;
import com.melletra.m.model.TradeRecord;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.volley.client.ClientRequest;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.DrawProgressView;
import com.melletra.m.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeTransferView extends TradeBaseView{

	/**
	 * These match TradeViewManager.TYPE_WITHDRAW and TYPE_OTHER; recharge is type 0 and is tested
	 * through TradeViewManager.TYPE_RECHARGE or a literal 0.
	 */
	private static final int TYPE_WITHDRAW = 1;
	private static final int TYPE_OTHER = 2;
	
	@InjectView(R.id.llRefresh) LinearLayout llRefresh;
	@InjectView(R.id.loadingLayout) LinearLayout loadingLayout;

	@InjectView(R.id.drawProgressView) DrawProgressView mDrawProgressView;
	
	private Page page;
	private ListAdapter adapter;
	/**
	 * Every loaded page is appended here; the adapter gets this same list and buildItems reads it
	 * directly, so it holds all pages loaded so far.
	 */
	private List<TradeRecord> records = new ArrayList<TradeRecord>();
	@InjectView(R.id.pinnedSectionListView) PinnedSectionListView pinnedSectionListView;

	/**
	 * Chooses the request builder, the date field used for grouping (createTime for withdrawals,
	 * changeTime otherwise), the amount sign and color, and whether rows can expand.
	 */
	private int type;

	@Override
	protected void getVisible() {}

	public TradeTransferView(Context context, int type) {
		super(context);
		this.type = type;
		initView();
	}
	@Override
	protected void initView() {
		// Page must exist before loadPage reads currentPage, which starts at 1.
		page = new Page();
		
		LayoutInflater.from(context).inflate(R.layout.view_income, this, true);
		// Injection has to follow inflation because it looks up the ids inside the inflated
		// layout; the view fields are null before this line.
		ButterKnife.inject(this);
		
		pinnedSectionListView.setShadowVisible(false);
		
		// The spinner shown here is hidden only in the response handler, on success and on error
		// alike.
		loadingLayout.setVisibility(View.VISIBLE);
		mDrawProgressView.startAnim();
		loadPage(page.currentPage);
		
		setListener();
	}

	@Override
	protected void bindEvents() {
		
	}
	@Override
	public void getData() {
		
	}
	public void setListener(){
		pinnedSectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case SCROLL_STATE_IDLE :
					// More is loaded only when scrolling stops with the last row visible and pages
					// remain; totalPages is 0 until the first response arrives. Example:
					// currentPage 2 of 3 requests page 3, while 3 of 3 requests nothing.
					if(view.getLastVisiblePosition() == (view.getCount()-1) && page.currentPage < page.totalPages){
						// The counter moves before the request; handlePage rolls it back on error,
						// so the same page is asked for on the next scroll.
						page.currentPage ++;
						loadPage(page.currentPage);
						llRefresh.setVisibility(View.VISIBLE);
					}
					break;
				}
				
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * Writes the formatted amount, then chooses a style code for applyAmountStyle. Withdrawals
	 * always get 2 (minus, dgreen) and recharges always get 1 (plus, tomato). For other records,
	 * change types "3", "4" and "7" give 1, "1" and "11" give 2, and any other type stays 0, which
	 * also shows plus and tomato. Example: an other-type record with change type "11" and amount
	 * formatted as A shows "-A" in dgreen.
	 */
	private void setAmountText(TextView textView,TradeRecord info){
		if(this.type == TYPE_WITHDRAW){
			textView.setText(STextUtils.formatAmount(info.getWithdrawals()));
		}else{
			textView.setText(STextUtils.formatAmount(info.getChangeMoney()));
		}

		int color = 0;
		if(this.type != TYPE_WITHDRAW){	
			if(this.type == TradeViewManager.TYPE_RECHARGE){
				color = 1;
			}else{
				switch(info.getChangeType()){
				case "3":
				case "7":
				case "4":
					color = 1;
					break;
				case "1":
				case "11":
					color = 2;
					break;
				}
			}
		}else{
			color = 2;
		}
		this.applyAmountStyle(textView, color);
	}
	/**
	 * Codes 0, 1 and any unknown value give "+" with tomato; only 2 gives "-" with dgreen. It must
	 * run after the amount is written, because it prepends the sign to the text already in the
	 * view.
	 */
	private void applyAmountStyle(TextView textView,int color){
		String colorText;
		String colorChar;
		switch(color){
		case 0:
			colorChar = "+";
			// The color resource id travels as a string and is turned back into an int by
			// Integer.parseInt before use.
			colorText = R.color.tomato+"";
			break;
		case 2:
			colorChar = "-";
			colorText = R.color.dgreen+"";
			break;
		case 1:
		default:
			colorChar = "+";
			colorText = R.color.tomato+"";
			break;
	}
		textView.setTextColor(getResources().getColor(Integer.parseInt(colorText)));
		try {
			textView.setText(colorChar+textView.getText().toString());
		} catch (Exception e) {
			textView.setText(colorChar+textView.getText());
		}
	}
	/**
	 * Label shown for recharge and withdrawal rows; other-type rows show the record's own
	 * description instead, and an unknown type gives an empty string.
	 */
	private String getTypeName(){
		String name = "";
		switch(this.type){
		case 0:
			name = "充值";
			break;
		case 1:
			name = "提现";
			break;
		case 2:
			name = "其他";
			break;
		}
		return name;
	}
	
	/**
	 * Requests one withdrawal's per-channel breakdown by its id. The text goes into the tapped
	 * row's two detail views and is also cached on the record, so recycled rows can show it again.
	 */
	private void loadWithdrawDetail(final TradeRecord info,final TextView left,final TextView right){
		final Api.getWithdrawRecordDetailRequest request = new Api.getWithdrawRecordDetailRequest(info.getId());
		request.setResponseListener(new ClientResponseListener(context){

			@Override
			public boolean onResponse(VolleyError error, Object response) {
				return handleDetail(error,(Result<TradeRecord>)response);
			}
			
			// Shadows the view's records field inside this listener; it holds only the breakdown
			// entries of this one withdrawal.
			private List<TradeRecord> records = null;
			
			public boolean handleDetail(VolleyError error,Result<TradeRecord> des){
				String recordLeftDetail = "";
				String recordRightDetail = "";
				if(error == null){
					if(des.getList() != null && des.getList().size() != 0){
						records = des.getList();
						
						// The fees of all entries are summed into a single figure. Example: entry
						// fees 1.5 and 2 give 3.5, which is then formatted from the string "3.5".
						double totalPoundage = 0;
						for(TradeRecord record : records){
							totalPoundage += FilterParamsUtil.toDouble((Object) record.getPoundage());
						}
						
						// Layout depends on how many channel entries there are. One entry puts
						// channel and amount on the left and the fee on the right. Two put the
						// first entry and the fee left and the second right. Three put the first
						// and third entries plus the fee left and the second right. Any other
						// count leaves both strings empty, yet the record is still marked as
						// having detail.
						if(records.size()==1){
							recordLeftDetail = String.format("%s：－%s", getChannelName(records.get(0).getChannelType()),STextUtils.formatAmount(records.get(0).getWithdrawals()));
							recordRightDetail=String.format("手续费：－%s", STextUtils.formatAmount(totalPoundage+""));
						}
						if(records.size() == 2){
							String leftLineOne = getChannelName(records.get(0).getChannelType());
							String leftLineOneA = STextUtils.formatAmount(records.get(0).getWithdrawals());
							
							String rightLineOne = getChannelName(records.get(1).getChannelType());
							String rightLineOneA = STextUtils.formatAmount(records.get(1).getWithdrawals());

							recordLeftDetail = String.format("%s：－%s\n手续费：－%s", leftLineOne,leftLineOneA,STextUtils.formatAmount(totalPoundage+""));
							recordRightDetail=String.format("%s：－%s", rightLineOne,rightLineOneA);
						}
						if(records.size() == 3){
							String leftLineOne = getChannelName(records.get(0).getChannelType());
							String leftLineOneA = STextUtils.formatAmount(records.get(0).getWithdrawals());
							String leftLineTwo = getChannelName(records.get(2).getChannelType());
							String leftLineTwoA = STextUtils.formatAmount(records.get(2).getWithdrawals());
							
							String rightLineOne = getChannelName(records.get(1).getChannelType());
							String rightLineOneA = STextUtils.formatAmount(records.get(1).getWithdrawals());
							

							recordLeftDetail = String.format("%s：－%s\n%s：－%s\n手续费：－%s", leftLineOne,leftLineOneA,leftLineTwo,leftLineTwoA,STextUtils.formatAmount(totalPoundage+""));
							recordRightDetail=String.format("%s：－%s", rightLineOne,rightLineOneA);
						}
						left.setText(recordLeftDetail);
						right.setText(recordRightDetail);
						info.setHaveDetail(true);
						info.setRecordLeftDetail(recordLeftDetail);
						info.setRecordRightDetail(recordRightDetail);
					}else{
						// A missing or empty list shows a placeholder on the left only, and
						// nothing is cached on the record.
						left.setText("暂无详情");
					}
				}else{
					left.setText("出错了！");
				}
				// Cleared after every outcome, so a later tap on the same row sends a new detail
				// request.
				info.setLoadingState(false);
				return false;
			}
			
		});
		VolleyManager.addRequest(context, request);
	}
	
	/**
	 * Maps channel codes "1" to "3" to display names; any other code yields an empty name, leaving
	 * just the separator and amount in the detail line.
	 */
	private String getChannelName(String channelId){
		String channelName = "";
		switch(channelId){
		case "1":
			channelName = "连连支付";
			break;
		case "2":
			channelName = "易宝支付";
			break;
		case "3":
			channelName = "腾付通";
			break;
		}
		return channelName;
	}
	
	/**
	 * Paging state shared by initView, the scroll listener and the response handler. currentPage
	 * is 1-based; totalPages and total come from the last successful response.
	 */
	class Page{
		private int currentPage = 1;
		private int totalPages;
		private int total = 0;
	}
	
	/**
	 * Builds the request for this view's type, attaches the response handler and queues it with
	 * Volley; if no user is logged in, nothing is requested.
	 */
	private void loadPage(int page){
		if (!UserCache.isLoggedIn(UserCache.getUser(context))) {
			return;
		}
		ClientRequest request = null;
		
		switch(this.type){
		case 0:
			request = buildRechargeRequest(page);
			break;
		case 1:
			request = buildWithdrawRequest(page);
			break;
		case 2:
			request = buildTradeRequest(page);
			break;
		}
		
		request.setResponseListener(new ClientResponseListener(context){

			@Override
			public boolean onResponse(VolleyError error, Object response) {
				return handlePage(error,(Result<TradeRecord>)response);
			}
			
			public boolean handlePage(VolleyError error,Result<TradeRecord> des){
				// The load-more indicator is hidden after a 500 ms delay, whatever the outcome.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						llRefresh.setVisibility(View.GONE);
					}
				}, 500);
				if(error==null){
					TradeTransferView.this.page.total = des.getTotal();
					TradeTransferView.this.page.totalPages = des.getTotal_page();
					// Results are added to the full list, never replacing it, and setData then
					// regroups the whole list into sections.
					records.addAll(des.getList());
					setData();
				}else if(TradeTransferView.this.page.currentPage > 1){
					TradeTransferView.this.page.currentPage--;
				}
				loadingLayout.setVisibility(View.GONE);
				mDrawProgressView.stopAnim();
				return false;
			}
			
		});
		VolleyManager.addRequest(context, request);
	}
	
	/**
	 * The three builders differ only in the API request class; each passes the 1-based page number
	 * as a string.
	 */
	private ClientRequest buildRechargeRequest(int page){
		String currPage = String.valueOf(page);
		Api.getRechargeRecordRequest request = new Api.getRechargeRecordRequest(currPage);
		return request;
	}
	private ClientRequest buildWithdrawRequest(int page){
		String currPage = String.valueOf(page);
		Api.getWithdrawRecordRequest request = new Api.getWithdrawRecordRequest(currPage);
		return request;
	}
	private ClientRequest buildTradeRequest(int page){
		String currPage = String.valueOf(page);
		Api.getTradeRecordRequest request = new Api.getTradeRecordRequest(currPage);
		return request;
	}
	
	/**
	 * Creates the adapter on first use and regroups all records loaded so far into sections.
	 */
	public void setData(){
		if(adapter == null){
			// The adapter keeps the records list object itself; the updateData call just below
			// builds its first rows.
			adapter = new ListAdapter(records,context);
			pinnedSectionListView.setAdapter(adapter);
		}

		adapter.updateData(records);
	}
	
	/**
	 * 适配器
	 *
	 */
	public class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
		
		/**
		 * Set from the constructor and updateData, but buildItems reads the outer view's list,
		 * which is the same object that setData passes in.
		 */
		List<TradeRecord> records = new ArrayList<TradeRecord>();
		/**
		 * Flattened rows: one record item (view type 1) per record, preceded by a header item
		 * (view type 0) the first time that record's year and month appear.
		 */
		List<CombireItem> items = new ArrayList<CombireItem>();
		Context context;
	
		public ListAdapter(List<TradeRecord> records,Context context){
			this.context = context;
			this.records = records;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two row layouts, matching view types 0 (month header) and 1 (record).
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			return ((CombireItem)getItem(position)).getViewType();
		}

		@Override
		public boolean isItemViewTypePinned(int position) {
			// Only the first row is reported as pinned; it is always a header, because buildItems
			// starts with one whenever any records exist.
			return position == 0;
		}
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int pos) {
			return items.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Type 0 rows inflate the header layout and type 1 rows the record layout. New views
			// get their holder and, for withdrawals, a click listener; recycled views restore
			// their expand state from the record.
			int type = getItemViewType(position);
			
			if(convertView==null){
				switch(type){
				case 0:
					TitleHolder titleHolder = new TitleHolder();
					convertView = LayoutInflater.from(context).inflate(R.layout.view_income_title, null, false);	
					titleHolder.titleView = (TextView)convertView.findViewById(R.id.titleTextView);
					convertView.setTag(titleHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.view_income_translate_item, null, false);	
			
					ValueHolder holder = new ValueHolder();
					holder.dateView = (TextView) convertView.findViewById(R.id.dateTextView);
					holder.timeView = (TextView) convertView.findViewById(R.id.timeTextView);
					holder.translateView = (TextView) convertView.findViewById(R.id.translateTextView);
					holder.translateTypeView = (TextView) convertView.findViewById(R.id.translateTypeTextView);
					// Only withdrawal rows can expand. Their click listener reads the row position
					// back from dateView's tag, so that tag must be updated whenever the view is
					// reused.
					if(TradeTransferView.this.type == TYPE_WITHDRAW){
						holder.leftDetailView = (TextView) convertView.findViewById(R.id.leftDetailTextView);
						holder.rightDetailView = (TextView) convertView.findViewById(R.id.rightDetailTextView);
						holder.arrowView = (ImageView) convertView.findViewById(R.id.itemArrowImageView);
						holder.itemLayout = convertView.findViewById(R.id.itemRelayout);
						holder.detailLayout = convertView.findViewById(R.id.detailLayout);
						
						holder.arrowView.setVisibility(View.VISIBLE);
						convertView.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ValueHolder holder = (ValueHolder) v.getTag();
								TradeRecord info = ((CombireItem)getItem((int)holder.dateView.getTag())).getRecord();
								// The expanded flag lives on the record, not on the view, so a
								// recycled view can restore it in the reuse branch.
								if(!info.isZhankai()){
									holder.arrowView.setImageResource(R.drawable.ic_record_arrow_up);
									holder.detailLayout.setVisibility(View.VISIBLE);
									info.setZhankai(true);
								}else{	
									holder.arrowView.setImageResource(R.drawable.ic_record_arrow_down);
									holder.detailLayout.setVisibility(View.GONE);
									info.setZhankai(false);
								}
								// A detail request is sent on every tap while none is in flight,
								// including taps that collapse the row.
								if(!info.isLoadingState()){
									info.setLoadingState(true);
									loadWithdrawDetail(info,holder.leftDetailView,holder.rightDetailView);			
								}			
							}
						});
					}
					holder.dateView.setTag(position);
					convertView.setTag(holder);
					break;
				}
				
			}else{
				switch(type){
				case 0:
					TitleHolder titleHolder = (TitleHolder)convertView.getTag();
					break;
				case 1:
					ValueHolder holder = (ValueHolder)convertView.getTag();	
					if(TradeTransferView.this.type == TYPE_WITHDRAW){
						// Reused withdrawal rows take the new position and show the detail text
						// cached on this record.
						holder.dateView.setTag(position);
						TradeRecord info = ((CombireItem)getItem(position)).getRecord();

						if(info.isZhankai()){
							holder.arrowView.setImageResource(R.drawable.ic_record_arrow_up);
							holder.detailLayout.setVisibility(View.VISIBLE);
						}else{
							holder.arrowView.setImageResource(R.drawable.ic_record_arrow_down);
							holder.detailLayout.setVisibility(View.GONE);
						}
						holder.leftDetailView.setText(info.getRecordLeftDetail());
						holder.rightDetailView.setText(info.getRecordRightDetail());
					}
					break;
				}
			}
			
			// Both row kinds are filled here on every call, for new and recycled views alike.
			switch(type){
			case 0:
				CombireItem item = (CombireItem)getItem(position);
				TitleHolder titleHolder = (TitleHolder)convertView.getTag();
				
				String[] dateTimeString = null;
				// Headers use the same date field that buildItems grouped by, so the title matches
				// the section key.
				if(TradeTransferView.this.type == TYPE_WITHDRAW){
					dateTimeString = parseDateParts(item.getRecord().getCreateTime());
				}else{
					dateTimeString = parseDateParts(item.getRecord().getChangeTime());
				}
				String title = String.format("%s年 %s月", dateTimeString[0],
						dateTimeString[1]);	
				titleHolder.titleView.setText(title);
				break;
			case 1:
				CombireItem item1 = (CombireItem)getItem(position);
				ValueHolder holder = (ValueHolder)convertView.getTag();
				TradeRecord info = item1.getRecord();
				
				String[] dateTimeString1 = null;
				if(TradeTransferView.this.type == TYPE_WITHDRAW){
					dateTimeString1 = parseDateParts(info.getCreateTime());
				}else{
					dateTimeString1 = parseDateParts(info.getChangeTime());
				}
				// Record rows show month-day and hour:minute from parts 1 to 4; the year appears
				// only in the header.
				String date = String.format("%s-%s %s:%s", dateTimeString1[1],dateTimeString1[2],dateTimeString1[3],dateTimeString1[4]);
				holder.dateView.setText(date);
				setAmountText(holder.translateView,info);
				// Other-type rows show the record's own type description; recharge and withdrawal
				// rows show the fixed label from getTypeName.
				if(TradeTransferView.this.type == TradeTransferView.TYPE_OTHER){
					holder.translateTypeView.setText(info.getTypeDesc());
				}else{
					holder.translateTypeView.setText(getTypeName());
				}
				break;
			}
			return convertView;
		}
		
		/**
		 * Discards all rows and rebuilds them from the complete list on every page load, then
		 * refreshes the list view.
		 */
		public void updateData(List<TradeRecord> records){
			this.records = records;
			items.clear();
			buildItems();
			notifyDataSetChanged();
		}
		
		public void buildItems(){
			Map<String, String> dateMap = new HashMap<String, String>();
			List<TradeRecord> allRecords = TradeTransferView.this.records;
			
			for(int i=0; i<allRecords.size(); i++){
				String[] dateTimeString = null;
				TradeRecord record = allRecords.get(i);
				if(TradeTransferView.this.type == TYPE_WITHDRAW){
					dateTimeString = parseDateParts(record.getCreateTime());
				}else{
					dateTimeString = parseDateParts(record.getChangeTime());
				}
	
				// one section header per year and month
				String monthKey = dateTimeString[0] + "-" + dateTimeString[1];
				// dateMap remembers which year-month keys have been seen, so a month that shows up
				// again later in the list gets no second header. Example: records in months A, A,
				// B give header A, record, record, header B, record, five rows in all.
				if(dateMap.get(monthKey) == null){
					dateMap.put(monthKey, dateTimeString[1]);
					
					CombireItem titleItem = new CombireItem();
					titleItem.setViewType(0);
					// A header item carries the first record of its month, and getView reads the
					// title's year and month from it.
					titleItem.setRecord(allRecords.get(i));
					items.add(titleItem);
				}
				CombireItem item = new CombireItem();
				item.setViewType(1);
				item.setRecord(allRecords.get(i));
				items.add(item);
			}
		}
		
		/**
		 * Expects DateUtils.formatDateTime to return text shaped like year-month-day hour:minute
		 * and returns {year, month, day, hour, minute}. Text without a space, two dashes and a
		 * colon ends in an array index error.
		 */
		public String[] parseDateParts(String dateTime){
			String[] dateTimeParts = new String[5];
			String[] dateTimeString = null;

			dateTimeString = DateUtils.formatDateTime(dateTime).split(" ");
			String[] yearParts = dateTimeString[0].split("-");
			String[] time = dateTimeString[1].split(":");
			
			dateTimeParts[0] = yearParts[0];
			dateTimeParts[1] = yearParts[1];
			dateTimeParts[2] = yearParts[2];
			dateTimeParts[3] = time[0];
			dateTimeParts[4] = time[1];
			return dateTimeParts;
		}

		/**
		 * Cached child views of a record row; the detail, arrow and layout fields are looked up
		 * only for withdrawal rows and stay null otherwise.
		 */
		class ValueHolder{
			TextView dateView;
			TextView timeView;
			TextView translateView;
			TextView translateTypeView;
			TextView leftDetailView;
			TextView rightDetailView;
			ImageView arrowView;
			View detailLayout;
			View itemLayout;
		}
		
		class TitleHolder{
			TextView titleView;
		}
	}
	
	/**
	 * One list row: a record plus view type 0 for a month header or 1 for the record itself.
	 */
	public class CombireItem{
		TradeRecord record;
		int viewType;
		public TradeRecord getRecord() {
			return record;
		}
		public void setRecord(TradeRecord record) {
			this.record = record;
		}
		public int getViewType() {
			return viewType;
		}
		public void setViewType(int viewType) {
			this.viewType = viewType;
		}
		
	}
}
