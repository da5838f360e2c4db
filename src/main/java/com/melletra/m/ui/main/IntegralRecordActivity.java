/*
 * Shows the user's points history in an expandable list with one header per month of a year and
 * that month's records under it. onCreate binds the views, shows the balance passed in the
 * "PROFIT" extra, builds an empty adapter and calls loadRecords. The response fills monthSums and
 * records, buildGroups turns them into the parallel groups and groupRecords lists, and initAdapter
 * builds a new adapter over them and expands every group. The expand and collapse listeners keep
 * expandStates in step with the list, then resize it through updateListHeight.
 */
package com.melletra.m.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.IntegralRecord;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.refresh.views.XRefreshView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class IntegralRecordActivity extends BaseActivity {

	@InjectView(R.id.expandableListView)
	ExpandableListView expandableListView;
	@InjectView(R.id.title)
	TextView mTitleTextView;
	@InjectView(R.id.integralTextView)
	TextView mIntegralTextView;
	
	@InjectView(R.id.main_scroll)
	XRefreshView outView;

	/**
	 * Every record parsed from responses is appended here, and buildGroups reads from this list.
	 */
	private List<IntegralRecord> records = new ArrayList<IntegralRecord>();
	/**
	 * Maps a "year-month" key from allMonthPointsSum to that month's sum as a string.
	 */
	private HashMap<String, String> monthSums = new HashMap<String, String>();
	private int page = 1;
	
	private MyBaseExpandableListAdapter adapter;
	/**
	 * groups and groupRecords are parallel, so groupRecords.get(i) holds the children of
	 * groups.get(i). The adapter reads these same list objects.
	 */
	private List<InteralGroup> groups;
	private List<List<IntegralRecord>> groupRecords;
	private List<IntegralRecord> currentGroupRecords;
	
	/**
	 * Holds one entry per group, with 1 for expanded and 0 for collapsed. It is indexed by group
	 * position.
	 */
	private List<Integer> expandStates = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_record);
		ButterKnife.inject(this);
		StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FF5A28"));
		mTitleTextView.setText("积分明细");
		initRefreshView();
		
		groups = new ArrayList<InteralGroup>();
		currentGroupRecords = new ArrayList<IntegralRecord>();
		groupRecords = new ArrayList<List<IntegralRecord>>();
		
		initAdapter();
		expandableListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// Returning true consumes the tap, so a header tap never toggles its group.
					// Groups are expanded only by initAdapter.
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});

		expandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// set() needs an existing entry at groupPosition, which initAdapter adds
						// before it calls expandGroup.
						expandStates.set(groupPosition, 1);
						updateListHeight(expandableListView, adapter);
					}
				});

		expandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						expandStates.set(groupPosition, 0);
						updateListHeight(expandableListView, adapter);
					}
				});

		String profit = getIntent().getStringExtra("PROFIT");
		mIntegralTextView.setText(profit);
		
		loadRecords();
	}
	
	private void initAdapter() {
		expandableListView.setGroupIndicator(null);
		adapter = new MyBaseExpandableListAdapter(this, groups, groupRecords);
		expandableListView.setAdapter(adapter);

		// The adapter is new and all its groups are still collapsed, so the visible item count
		// equals the group count.
		int count = expandableListView.getCount();
		expandStates = new ArrayList<Integer>();
		for (int i = 0; i < count; i++) {
			// the state must exist before expanding, since the expand listener updates it
			expandStates.add(i, 1);
			expandableListView.expandGroup(i);
		}
	}

	/**
	 * Sets the list's height to the total measured height of all group rows, plus the child rows
	 * of expanded groups, plus one divider per row. For example, two 60px headers and three 80px
	 * children under group 0 with a 1px divider give 120 + 240 + 5 × 1 = 365.
	 */
	public void updateListHeight(ExpandableListView listView, MyBaseExpandableListAdapter blockReportAdapter) {
		if (blockReportAdapter != null) {
			int heightSum = 0;
			int dividingValue = listView.getDividerHeight();
			int count = 0;
			for (int i = 0; i < blockReportAdapter.getGroupCount(); i++) {
				View itemLayout = blockReportAdapter.getGroupView(i, false,null, listView);
				// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
				// natural size.
				itemLayout.measure(0, 0);
				int itemHeight = itemLayout.getMeasuredHeight();
				heightSum += itemHeight;
				count++;
			}
			// Children are counted only for groups that have an entry of 1 in expandStates.
			for (int i = 0; i < expandStates.size(); i++) {
				if (expandStates.get(i) == 1) {
					for (int j = 0; j < blockReportAdapter
							.getChildrenCount(i); j++) {
						View itemLayout = blockReportAdapter.getChildView(i, j,
								false, null, listView);
						itemLayout.measure(0, 0);
						int itemHeight = itemLayout.getMeasuredHeight();
						heightSum += itemHeight;
						count++;
					}
				}
			}

			ViewGroup.LayoutParams listParams = listView.getLayoutParams();
			listParams.height = heightSum + (dividingValue * count);

			listView.setLayoutParams(listParams);
		}
	}

	@OnClick({ R.id.left, R.id.leftIcon, R.id.duihuanTextView })
	public void onLeftClick() {
		finish();
		IntentUtil.exitAnimation(this);
	}
	
	/**
	 * The pull-to-refresh handler only ends the refresh animation, and no records are reloaded.
	 */
	public void initRefreshView() {
		outView.setPinnedTime(500);
		outView.setPullLoadEnable(true);
		outView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){

			@Override
			public void onRefresh() {
				if (!UserCache.isLoggedIn(UserCache.getUser(mThis))) {
				}
				outView.stopRefresh();
			}
			
		});
	}

	public void loadRecords() {
		if (mLoadingDialog != null) {
			mLoadingDialog.showLoadingDialog();
		}
		Api.getUserPointsRecords request = new Api.getUserPointsRecords(
				String.valueOf(page));
		request.setResponseListener(new ClientResponseListener(this) {

			@Override
			public boolean onResponse(VolleyError error, Object object) {
				return handleResponse(error, (JSONObject) object);
			}

			// The dialog is hidden before the error check, so it closes on failure too. On an
			// error nothing else changes.
			public boolean handleResponse(VolleyError error, JSONObject response) {
				if (mLoadingDialog != null) {
					mLoadingDialog.hideLoadingDialog();
				}
				if (error == null) {
					try {
						Gson gson = new Gson();
						JSONArray recordsJSON = response.getJSONArray("list");
								
						// Each sum is copied as a string, and a key already present is
						// overwritten.
						JSONObject sumJSOB = response.getJSONObject("allMonthPointsSum");
						Iterator<String> keys = sumJSOB.keys();
						while (keys.hasNext()) {
							String key = (String) keys.next();
							String value = sumJSOB.getString(key);
							monthSums.put(key, value);
						}
						
						for (int i = 0; i < recordsJSON.length(); i++) {
							// Each array element is turned back into JSON text with getString and
							// then parsed by Gson.
							IntegralRecord record = gson.fromJson(recordsJSON.getString(i),	IntegralRecord.class);
							records.add(record);
						}

						// Groups and the adapter are rebuilt only when at least one record exists.
						if (records != null && records.size() > 0) {
							buildGroups();
							initAdapter();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return false;
			}
		});
		VolleyManager.addRequest(this, request);
	}
	
	/**
	 * Groups follow the order in which each month of a year first appears in records. Each group's
	 * children are all records of that month and year, kept in records order.
	 */
	private void buildGroups() {
		//构建 组 和 每组中的元素
		HashMap<String, String> groupsMap = new HashMap<String, String>();
		
		// Only the first record of each year-month makes a group and gathers its children, and
		// later records of that month are skipped. For example, records in months 03, 02, 03 of
		// one year give groups 03 and 02 with children [r0, r2] and [r1].
		for (int y = 0; y < records.size(); y++) {
			IntegralRecord record = records.get(y);
			String thisDate[] = splitDate(record.getChangeTime());
			// Groups are keyed on year and month, so the same month in different years gets a
			// group each.
			if(groupsMap.get(thisDate[0] + "-" + thisDate[1]) == null){
				groupsMap.put(thisDate[0] + "-" + thisDate[1], thisDate[1]);
				InteralGroup group = new InteralGroup();
				
				// The month is parsed to drop zero padding: month "03" becomes 3, giving the key
				// "<year>-3".
				int monthInt = (int) FilterParamsUtil.toInt(thisDate[1], 0);
				// If monthSums has no such key, the group's sum is null.
				group.setSum(monthSums.get(String.format("%s-%s", thisDate[0], monthInt)));
				// The month keeps its zero padding, so a header reads "03月".
				group.setMonth(thisDate[1]);
				groups.add(group);
				
			}else { //一个组对应的之前的元素
				continue;
			}
			
			// All records are scanned again here, so the children keep the order of the records
			// list.
			currentGroupRecords = new ArrayList<IntegralRecord>();
			for (int j = 0; j < records.size(); j++) {
				IntegralRecord inRecord = records.get(j);
				String[] todayDate = splitDate(inRecord.getChangeTime());
				if(todayDate[0].equals(thisDate[0]) && todayDate[1].equals(thisDate[1])){  //与最新组对应的元素
					currentGroupRecords.add(inRecord);
				}
			}
			groupRecords.add(currentGroupRecords);
		}
		
	}
	
	/**
	 * Returns {year, month, day, hour, minute} as strings. The formatted text must hold a date and
	 * a time separated by a space, with parts split by '-' and ':'. With fewer parts, an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public String[] splitDate(String timeStr){
		String[] dateTime = DateUtils.formatDateTime(timeStr).split(" ");
		String[] dates = dateTime[0].split("-");
		String[] times = dateTime[1].split(":");
		
		String[] arr = new String[5];	
		arr[0] = dates[0];
		arr[1] = dates[1];
		arr[2] = dates[2];
		
		arr[3] = times[0];
		arr[4] = times[1];
		
		return arr;
	}
	

	/**
	 * 自定义Adapter的扩展
	 */
	public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<InteralGroup> groups;
		private List<List<IntegralRecord>> groupRecords;

		public MyBaseExpandableListAdapter(Context context, List<InteralGroup> groups, List<List<IntegralRecord>> groupRecords) {
			this.context = context;
			this.groups = groups;
			this.groupRecords = groupRecords;
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int i) {
			return groupRecords.get(i).size();
		}

		@Override
		public Object getGroup(int i) {
			return groups.get(i);
		}

		@Override
		public Object getChild(int i, int i1) {
			return groupRecords.get(i).get(i1);
		}

		@Override
		public long getGroupId(int i) {
			return i;
		}

		@Override
		public long getChildId(int i, int i1) {
			return i1;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
			// A new row is inflated on every call and the passed view is never reused, which lets
			// updateListHeight pass null.
			view = LayoutInflater.from(context).inflate(R.layout.integral_item_recored_month, null);
			TextView monthTextView = (TextView) view.findViewById(R.id.monthTextView);
			TextView sumMoneyTextView =(TextView) view.findViewById(R.id.soTextView);
			
			InteralGroup group = (InteralGroup) getGroup(i);
			// The month string gets the 月 suffix, and the sum text is shown as the lookup returned
			// it.
			monthTextView.setText(group.getMonth()+"月");
			sumMoneyTextView.setText(group.getSum());
			
			return view;
		}

		@Override
		public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
			view = LayoutInflater.from(context).inflate( R.layout.integral_item_detail_recored, null);
			TextView tvTitleContent = (TextView) view.findViewById(R.id.remarkTextView);
			TextView textTimeTextView =(TextView) view.findViewById(R.id.timeTextView);
			TextView soTextView =(TextView) view.findViewById(R.id.soTextView);
			
			IntegralRecord record = (IntegralRecord) getChild(i, i1);
			tvTitleContent.setText(record.getRemark());
			// The child row shows the change time after DateUtils.formatDateTime, which is the
			// same string that splitDate takes apart.
			textTimeTextView.setText(DateUtils.formatDateTime(record.getChangeTime()));
			soTextView.setText(record.getPoints());
			
			return view;
		}

		@Override
		public boolean isChildSelectable(int i, int i1) {
			return true;
		}
	}
	
	/**
	 * Holds the data for one header: the month as it appears in the date string and that month's
	 * sum string.
	 */
	private class InteralGroup {
		private String month;
		private String sum;
		
		public InteralGroup() {
		}
		
		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}
	}
	
}
