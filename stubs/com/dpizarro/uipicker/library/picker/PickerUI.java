// Stand-in for the dpizarro UIPicker library's com.dpizarro.uipicker.library.picker.PickerUI
// (not served): a panel with a wheel-like list. The row in the centre, between two lines, is the
// picked one; a row is picked when a scroll comes to rest on it or, if items are clickable, when
// it is tapped. slide() shows or hides the panel.
package com.dpizarro.uipicker.library.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PickerUI extends LinearLayout {
    private static final int VISIBLE_ROWS = 5;
    private static final int ROW_HEIGHT_DP = 40;

    public enum SLIDE {
        UP, DOWN
    }

    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int which, int position, String valueResult);
    }

    private final ListView listView;
    private final View lineTop;
    private final View lineBottom;
    private final int rowHeight;
    private final ItemsAdapter adapter = new ItemsAdapter();

    private List<String> items = new ArrayList<String>();
    private PickerUISettings settings;
    private PickerUIItemClickListener listener;
    private int which = 0;
    private int selected = 0;

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        int panelHeight = rowHeight * VISIBLE_ROWS;
        int pad = rowHeight * (VISIBLE_ROWS / 2);

        FrameLayout panel = new FrameLayout(context);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setPadding(0, pad, 0, pad);
        listView.setClipToPadding(false);
        listView.setAdapter(adapter);
        panel.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));

        lineTop = new View(context);
        lineTop.setBackgroundColor(Color.LTGRAY);
        FrameLayout.LayoutParams topParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        topParams.topMargin = pad;
        panel.addView(lineTop, topParams);
        lineBottom = new View(context);
        lineBottom.setBackgroundColor(Color.LTGRAY);
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        bottomParams.topMargin = pad + rowHeight - 2;
        panel.addView(lineBottom, bottomParams);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeight));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (settings == null || settings.areItemsClickables()) {
                    pick(position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int centre = centredPosition();
                    if (centre != AdapterView.INVALID_POSITION) {
                        pick(centre);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setVisibility(GONE);
    }

    public void setSettings(PickerUISettings settings) {
        this.settings = settings;
        if (settings.getItems() != null) {
            setItems(getContext(), settings.getItems());
        }
    }

    public void setItems(Context context, List<String> items) {
        setItems(context, items, which, 0);
    }

    /** Shows these items; which is passed back to the listener, position is the row picked. */
    public void setItems(Context context, List<String> items, int which, int position) {
        this.items = items == null ? new ArrayList<String>() : items;
        this.which = which;
        adapter.notifyDataSetChanged();
        select(position);
    }

    /** Background colour of the panel, a colour resource. */
    public void setBackgroundColorPanel(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Colour of the two lines around the picked row, a colour resource. */
    public void setLinesColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        lineTop.setBackgroundColor(color);
        lineBottom.setBackgroundColor(color);
    }

    /** Shows the panel with the row at this position picked (without calling the listener). */
    public void slide(int position) {
        select(position);
        setVisibility(VISIBLE);
    }

    /**
     * The panel is shown or hidden at once, with no animation, whereas the library's PickerUI
     * slides the panel in or out.
     */
    public void slide(SLIDE direction) {
        setVisibility(direction == SLIDE.UP ? VISIBLE : GONE);
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        if (items.isEmpty()) {
            selected = 0;
            return;
        }
        selected = Math.max(0, Math.min(position, items.size() - 1));
        listView.setSelectionFromTop(selected, 0);
        adapter.notifyDataSetChanged();
    }

    private void pick(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        boolean changed = position != selected;
        select(position);
        if (changed && listener != null) {
            listener.onItemClickPickerUI(which, position, items.get(position));
        }
        if (settings != null && settings.isAutoDismiss()) {
            slide(SLIDE.DOWN);
        }
    }

    /** The row whose middle is nearest the middle of the list. */
    private int centredPosition() {
        int middle = listView.getPaddingTop() + rowHeight / 2;
        int best = AdapterView.INVALID_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - middle);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = listView.getFirstVisiblePosition() + i;
            }
        }
        return best;
    }

    private class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, position == selected ? 18 : 15);
            row.setTypeface(null, position == selected ? Typeface.BOLD : Typeface.NORMAL);
            row.setTextColor(position == selected ? Color.BLACK : Color.GRAY);
            row.setText(items.get(position));
            return row;
        }
    }
}
