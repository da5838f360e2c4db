/*
 * Shows the user's points history as a paged list grouped by month, with the balance taken from
 * the PROFIT intent extra. onCreate binds views and requests page 1. Each response merges
 * per-month totals into monthTotals and appends the page's records to records. refreshList then
 * rebuilds items through buildItems before the adapter renders them. Scrolling idle onto the last
 * row requests the next page while pages remain, and a failed request rolls currentPage back.
 */
package com.melletra.m.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.IntegralRecord;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.PinnedSectionListView;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

/**
 * 积分明细
 */
public class IntegralRecord2Activity extends BaseActivity {

    /**
     * Created on the first refresh and reused after that; it reads items directly, so later
     * refreshes only need to notify it.
     */
    private ListAdapter adapter;
    @InjectView(R.id.title)
    TextView mTitleTextView;
    @InjectView(R.id.integralTextView)
    TextView mIntegralTextView;
    @InjectView(R.id.pinnedSectionListView)
    PinnedSectionListView pinnedSectionListView;
    @InjectView(R.id.llRefresh)
    LinearLayout llRefresh;

    /**
     * Every record loaded so far, in the order pages arrived; it is only ever appended to.
     */
    private List<IntegralRecord> records = new ArrayList<>();
    /**
     * Scratch list for the latest response's records, cleared before each parse.
     */
    private List<IntegralRecord> pageRecords = new ArrayList<>();
    /**
     * Month totals as sent by the server. buildItems looks them up by year, '-', and the month as
     * a plain number.
     */
    private HashMap<String, String> monthTotals = new HashMap<>();
    /**
     * Flattened rows the adapter shows; rebuilt from records on every refresh.
     */
    private List<CombireItem> items = new ArrayList<>();
    /**
     * Highest page requested. It is raised as soon as a scroll load starts, before the response
     * arrives.
     */
    private int currentPage = 1;
    private int total = 0;
    /**
     * Stays 0 until a non-empty page arrives, so scroll loading cannot start before then.
     */
    private int totalPages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record2);
        ButterKnife.inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FF5A28"));
        mTitleTextView.setText("积分明细");
        // The balance text is shown exactly as passed in.
        String point = getIntent().getStringExtra("PROFIT");
        mIntegralTextView.setText(point);
        setupList();
    }

    private void setupList() {
        pinnedSectionListView.setShadowVisible(false);
        setupScrollLoading();
        loadPage(currentPage);
    }

    public void setupScrollLoading() {
        pinnedSectionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // reached the last row: load the next page if there is one
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && currentPage + 1 <= totalPages) {
                            // currentPage is raised right after queuing the request rather than on
                            // response, so the next idle check already counts this page as
                            // requested.
                            loadPage(currentPage + 1);
                            currentPage++;
                            // llRefresh acts as the loading row. Any response, failed or empty
                            // too, hides it again.
                            llRefresh.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void refreshList() {
        // Rebuilds all rows from records, not just the new page's rows.
        buildItems();
        if (adapter == null) {
            adapter = new ListAdapter(this);
            pinnedSectionListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * All three bound views simply close the screen.
     */
    @OnClick({R.id.left, R.id.leftIcon, R.id.duihuanTextView})
    public void onLeftClick() {
        finish();
        IntentUtil.exitAnimation(this);
    }

    /**
     * Splits the formatted change time into year, month, day, hour and minute strings at indexes 0
     * to 4. It relies on DateUtils.formatDateTime putting a space between day and time, '-' inside
     * the day and ':' inside the time. Any other shape throws ArrayIndexOutOfBoundsException here.
     */
    private String[] splitChangeTime(String date) {
        String[] strings = new String[5];
        String todayString = DateUtils.formatDateTime(date);
        String[] parts = todayString.split(" ");
        String[] dayPart = parts[0].split("-");
        String[] timePart = parts[1].split(":");

        strings[0] = dayPart[0];
        strings[1] = dayPart[1];
        strings[2] = dayPart[2];
        strings[3] = timePart[0];
        strings[4] = timePart[1];
        Logger.e("getTitleTimeStyle", strings[1]);
        return strings;
    }

    /**
     * Builds the list rows: a pinned month header before the first record of each month, then one row per record.
     */
    private void buildItems() {
        items.clear();
        // Remembers year and month, so a header is added the first time each month of a year is
        // seen.
        HashMap<String, String> monthMap = new HashMap<>();
        for (int i = 0; i < records.size(); i++) {
            String[] timestrings = splitChangeTime(records.get(i).getChangeTime());
            // The key holds the raw year and month text, so the same month in two different years
            // gets two headers.
            if (monthMap.get(timestrings[0] + "-" + timestrings[1]) == null) {
                monthMap.put(timestrings[0] + "-" + timestrings[1], timestrings[1]);
                CombireItem item = new CombireItem();
                item.setType(0);
                // The month string is made numeric so that "03" becomes 3 and the lookup key
                // becomes the year followed by "-3". A missing total leaves the header's title
                // null.
                int month = (int) FilterParamsUtil.toInt(timestrings[1], 0);
                item.setTitle(monthTotals.get(String.format("%s-%s", timestrings[0], month)));

                // The header keeps this record only so that getView can read its month back.
                item.setRecord(records.get(i));
                items.add(item);
            }
            // Every record gets its own row, including the one that added a header. items
            // therefore has one extra row per distinct year-month.
            CombireItem item1 = new CombireItem();
            item1.setType(1);
            item1.setRecord(records.get(i));
            items.add(item1);
        }
    }

    private void loadPage(int page) {
        String index = String.valueOf(page);
        Logger.e("index--->", index);
        // The page number is sent as a string.
        Api.getUserPointsRecords api = new Api.getUserPointsRecords(index);
        api.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return parseResponse(error, (JSONObject) response);
            }

            public boolean parseResponse(VolleyError error, JSONObject response) {
                // On an error the page steps back, so the failed page is asked for again; the list
                // stays as it was.
                llRefresh.setVisibility(View.GONE);
                if (error == null) {
                    try {
                        Gson gson = new Gson();
                        // Totals are merged, so a later page overwrites any month key it shares
                        // with an earlier page and never removes one.
                        JSONArray array = response.getJSONArray("list");
                        JSONObject mapObject = response.getJSONObject("allMonthPointsSum");
                        Iterator<String> iterator = mapObject.keys();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = mapObject.getString(key);
                            monthTotals.put(key, value);
                        }
                        pageRecords.clear();
                        // A record that fails to parse throws out of this loop. The catch then
                        // drops the whole page, but totals already merged stay.
                        for (int i = 0; i < array.length(); i++) {
                            IntegralRecord subRecord = gson.fromJson(array.getString(i), IntegralRecord.class);
                            pageRecords.add(subRecord);
                        }
                        // An empty page changes nothing: no totals are read.
                        if (pageRecords != null && pageRecords.size() > 0) {
                            total = response.getInt("total");
                            totalPages = response.getInt("total_page");
                            // Records from a page past the reported last page are not appended,
                            // yet the list is still refreshed.
                            if (page <= totalPages) {
                                records.addAll(pageRecords);
                            }
                            refreshList();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
                return false;
            }

        });
        VolleyManager.addRequest(this, api);
    }

    /**
     * Adapter over items. Header rows of type 0 are the pinned ones that the list holds at the top
     * while their section scrolls.
     */
    private class ListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private Context context;

        public ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts, matching types 0 and 1 from buildItems. getItemViewType returns that
            // type, so a recycled view always carries the matching holder.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return ((CombireItem) getItem(position)).getType();
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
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
            TitleHolder titleHolder = null;
            ValueHolder valueHolder = null;
            // A new view is inflated and given a holder, and a recycled one hands back its holder.
            // Both then reach the fill step below.
            int type = getItemViewType(position);
            if (convertView == null) {
                switch (type) {
                    case 0:
                        titleHolder = new TitleHolder();
                        convertView = LayoutInflater.from(context).inflate(R.layout.integral_item_recored_month, null, false);
                        titleHolder.monthLayout = (LinearLayout) convertView.findViewById(R.id.monthLayout);
                        titleHolder.monthView = (TextView) convertView.findViewById(R.id.monthTextView);
                        titleHolder.pointsView = (TextView) convertView.findViewById(R.id.soTextView);
                        convertView.setTag(titleHolder);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.integral_item_detail_recored, null, false);
                        valueHolder = new ValueHolder();
                        valueHolder.remarkView = (TextView) convertView.findViewById(R.id.remarkTextView);
                        valueHolder.timeView = (TextView) convertView.findViewById(R.id.timeTextView);
                        valueHolder.pointsView = (TextView) convertView.findViewById(R.id.soTextView);
                        convertView.setTag(valueHolder);
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        titleHolder = (TitleHolder) convertView.getTag();
                        titleHolder.monthView.setText("本月");
                        break;
                    case 1:
                        CombireItem combireItem = (CombireItem) getItem(position);
                        valueHolder = (ValueHolder) convertView.getTag();
                        break;
                }
            }
            // Filling runs for new and recycled views alike.
            switch (type) {
                case 0:
                    CombireItem combireItem = (CombireItem) getItem(position);
                    // The header shows the month from its record and the total looked up in
                    // buildItems, which may be null.
                    String[] chageTimes = splitChangeTime(combireItem.getRecord().getChangeTime());
                    titleHolder.monthView.setText(chageTimes[1] + "月");
                    titleHolder.pointsView.setText(combireItem.getTitle());
                    break;
                case 1:
                    combireItem = (CombireItem) getItem(position);
                    if (combireItem != null) {
                        IntegralRecord record = combireItem.getRecord();
                        valueHolder.remarkView.setText(record.getRemark());
                        valueHolder.timeView.setText(DateUtils.formatDateTime(record.getChangeTime()));
                        // Types 1 and 3 show '+', any other value shows '-', and 1 is passed as
                        // the fallback for an unparsable type. For example, type 2 with points 50
                        // shows "-50".
                        int changeType = (int) FilterParamsUtil.toInt(record.getChangeType(), 1);
                        String pefix = "+";
                        if (changeType == 1 || changeType == 3) {
                            pefix = "+";
                        } else {
                            pefix = "-";
                        }
                        valueHolder.pointsView.setText(pefix + record.getPoints());
                    }
                    break;
            }
            return convertView;
        }

        private class TitleHolder {
            LinearLayout monthLayout;
            TextView monthView;
            TextView pointsView;
        }

        private class ValueHolder {
            TextView timeView;
            TextView remarkView;
            TextView pointsView;
        }
    }

    /**
     * One list row: type 0 is a month header whose title is that month's total, and type 1 is a
     * single record. Both carry the record they came from.
     */
    private class CombireItem {
        private int type;
        private String title;
        private IntegralRecord record;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public IntegralRecord getRecord() {
            return record;
        }

        public void setRecord(IntegralRecord record) {
            this.record = record;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
