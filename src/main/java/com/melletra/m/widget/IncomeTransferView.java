/*
 * A panel listing account change records, requested and drawn as incoming or outgoing according to
 * showType, grouped under month headers in a pinned-section list. The constructor inflates and
 * binds the list, then requests the records. The response replaces dataResource, and setData
 * pushes it into a lazily created ListAdapter. The adapter flattens the records into header and
 * entry rows, and getView draws each kind from its own layout and holder.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.HuoqiChangeItem;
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

public class IncomeTransferView extends IncomeBaseView {

	private List<HuoqiChangeItem> dataResource = new ArrayList<HuoqiChangeItem>();

	/**
	 * For showType values, 1 draws amounts with a plus sign in tomato and 2 draws them with a
	 * minus sign in lime green.
	 */
	private static final int TYPE_OUT = 2;
	private static final int TYPE_IN = 1;
	
	private ListAdapter adapter;
	
	@InjectView(R.id.pinnedSectionListView)
	PinnedSectionListView pinnedSectionListView;
	
	/**
	 * Fixed at construction; it picks both which records are requested and how getView signs and
	 * colors amounts.
	 */
	private int showType;

	public IncomeTransferView(Context context, int showType) {
		super(context);
		this.showType = showType;
		findView();
	}

	@Override
	public void getData() {
		getHuoqiIncome(showType);
	}

	@Override
	protected void getVisible() {
	}

	@Override
	protected void findView() {
		LayoutInflater.from(context).inflate(R.layout.view_income, this, true);
		ButterKnife.inject(this);
		pinnedSectionListView.setShadowVisible(false);
		if (isVisible) {
			LoadingDialog.getInstance(context).showLoadingDialog();
		}
		setListener();
		getData();
	}

	@Override
	protected void onDestroyView() {

	}

	public void setListener() {

	}

	
	private void getHuoqiIncome(int type) {
		// With no logged-in user, no request is sent and the list stays as it was.
		if (UserCache.isLoggedIn(UserCache.getUser(context))) {
			// The type goes out as a string, so showType 1 is sent as "1".
			Api.getHuoqiIORequest request = new Api.getHuoqiIORequest("" + type);
			request.setResponseListener(new ClientResponseListener<Result<HuoqiChangeItem>>(context) {

				@Override
				public boolean onResponse(VolleyError error, Result<HuoqiChangeItem> response) {
					// On error the previous rows stay; when isVisible is set, the loading dialog
					// is hidden in both cases.
					if (error == null) {
						dataResource.clear();
						// The clear empties the old list object, which the adapter still holds as
						// listData, before the field is pointed at the response's list.
						dataResource = response.getList();
						IncomeTransferView.this.setData();
					}
					if (isVisible) {
						LoadingDialog.getInstance(IncomeTransferView.this.context).hideLoadingDialog();
					}
					return false;
				}
			});
			VolleyManager.addRequest(context, request);

		}
	}

	public void setData() {
		// The adapter is created once, and later responses reuse it through setData.
		if (adapter == null) {
			adapter = new ListAdapter(dataResource, context);
			pinnedSectionListView.setAdapter(adapter);
		}
		// This also runs right after creation; because setData clears items before rebuilding, the
		// rows built by the constructor are not doubled.
		adapter.setData(dataResource);
	}

	public class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

		List<HuoqiChangeItem> listData = new ArrayList<HuoqiChangeItem>();
		Context context;
		List<CombireItem> items = new ArrayList<CombireItem>();
		

		public ListAdapter(List<HuoqiChangeItem> listData, Context context) {
			this.context = context;
			this.listData = listData;
			getCombireItem();
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, matching the type values 0 (header) and 1 (entry) set in
			// getCombireItem, so a recycled convertView comes from a row of the same type.
			return 2;
		}

		public int getItemViewType(int position) {
			CombireItem item = (CombireItem) getItem(position);
			return item.getType();
		}

		@Override
		public boolean isItemViewTypePinned(int position) {
			// Returns true only for the argument 0, the value that header rows use as their type.
			return position == 0;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			int type = getItemViewType(position);
			if (view == null) {
				if (type == 0) {
					TitleHolder titleHolder = new TitleHolder();
					view = LayoutInflater.from(context).inflate(R.layout.view_income_title, null, false);
					titleHolder.tvTitle = (TextView) view.findViewById(R.id.titleTextView);
					view.setTag(titleHolder);
				} else {
					view = LayoutInflater.from(context).inflate(R.layout.view_income_translate_item, null, false);
					ValueHolder valueHolder = new ValueHolder();
					valueHolder.dateTextView = (TextView) view.findViewById(R.id.dateTextView);
					valueHolder.timeTextView = (TextView) view.findViewById(R.id.timeTextView);
					valueHolder.translateTextView = (TextView) view.findViewById(R.id.translateTextView);
					valueHolder.translateTypeTextView = (TextView) view.findViewById(R.id.translateTypeTextView);
					view.setTag(valueHolder);
				}
			} else {
				switch (type) {
				case 0:
					TitleHolder holder = (TitleHolder) view.getTag();
					break;
				case 1:
					ValueHolder holder1 = (ValueHolder) view.getTag();
					break;
				}
			}

			switch (type) {
			case 0:
				CombireItem item0 = (CombireItem) getItem(position);
				TitleHolder holder0 = (TitleHolder) view.getTag();
				String[] sT = getTitleTimeStyle(item0.getCombire().getCHANGE_TIME());
				// The header shows year and month from the first record of that month: part 0
				// followed by 年, then part 1 followed by 月.
				holder0.tvTitle.setText(sT[0] + "年 " + sT[1] + "月");
				break;
			case 1:
				CombireItem item = (CombireItem) getItem(position);
				ValueHolder holder = (ValueHolder) view.getTag();
				HuoqiChangeItem change = item.getCombire();
				String[] s = getTitleTimeStyle(change.getCHANGE_TIME());
				// Entry rows show month-day hour:minute from parts 1 to 4, leaving the year in
				// part 0 to the header.
				holder.dateTextView.setText(s[1] + "-" + s[2] + " " + s[3] + ":" + s[4]);
				// Any other showType writes no amount or label.
				switch (showType) {
				case TYPE_IN:
					holder.translateTextView.setTextColor(getResources().getColor(R.color.tomato));
					holder.translateTextView.setText("+" + StringUtils.formatDecimal(change.getCHANGE_MONEY()));
					holder.translateTypeTextView.setText("转入");
					break;
				case TYPE_OUT:
					holder.translateTextView.setTextColor(getResources().getColor(R.color.limegreen));
					holder.translateTextView.setText("-" + StringUtils.formatDecimal(change.getCHANGE_MONEY()));
					holder.translateTypeTextView.setText("转出");
				}
			}
			return view;
		}

		/**
		 * The passed list is stored, but the rows are rebuilt from the outer dataResource.
		 */
		public void setData(List<HuoqiChangeItem> listData) {
			this.listData = listData;
			items.clear();
			getCombireItem();
			notifyDataSetChanged();
		}
		
		/**
		 * Builds items from the outer dataResource and puts a header before the first entry of
		 * each month. Months are keyed by year and month, so a month that appears again later
		 * gets no second header.
		 */
		public void getCombireItem() {
			HashMap<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < dataResource.size(); i++) {
				String[] sT = getTitleTimeStyle(dataResource.get(i).getCHANGE_TIME());
				 // Worked case: records from months A, A, B yield header A, A1, A2, header B, B1,
				 // five rows in total.
				 if (map.get(sT[0] + "-" + sT[1]) == null) {
					 map.put(sT[0] + "-" + sT[1], sT[1]);
					 CombireItem item = new CombireItem();
					 item.setType(0);
					 item.setCombire(dataResource.get(i));
					 items.add(item);
				 }
				 CombireItem combireItem = new CombireItem();
				 combireItem.setType(1);
				 combireItem.setCombire(dataResource.get(i));
				 items.add(combireItem);
			}
		}
		
		class TitleHolder {
			TextView tvTitle;
		}

		class ValueHolder {
			TextView dateTextView;
			TextView timeTextView;
			TextView translateTextView;
			TextView translateTypeTextView;
		}

		/**
		 * 把时间拆分为年、月、日、时、分
		 */
		public String[] getTitleTimeStyle(String time) {
			// Needs the formatted time to contain a space, at least three '-'-separated date parts
			// and two ':'-separated time parts, or an index goes out of range; for example, a
			// "yyyy-MM-dd HH:mm:ss" shape gives [yyyy, MM, dd, HH, mm].
			String[] sTemp = new String[5];
			String[] s = DateUtils.formatDateTime(time).split(" ");
			String[] sDay = s[0].split("-");
			String[] sTime = s[1].split(":");
			sTemp[0] = sDay[0];
			sTemp[1] = sDay[1];
			sTemp[2] = sDay[2];
			sTemp[3] = sTime[0];
			sTemp[4] = sTime[1];
			return sTemp;
		}
		
	}
	/**
	 * One list row: type 0 for a month header or 1 for an entry, each pointing at a
	 * HuoqiChangeItem.
	 */
	public class CombireItem {
		int type;
		HuoqiChangeItem combire;
		public HuoqiChangeItem getCombire() {
			return combire;
		}
		public void setCombire(HuoqiChangeItem combire) {
			this.combire = combire;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
	}
}
