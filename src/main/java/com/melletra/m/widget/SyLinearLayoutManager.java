package com.melletra.m.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for lists placed inside a ScrollView (or another scrolling
 * parent): a wrap_content RecyclerView is measured to the full height of all its rows, and
 * vertical flings are left to the outer scroller when the whole list is already shown.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // When every row fits, there is nothing to scroll: the parent gets the gesture.
        return super.canScrollVertically() && !allRowsShown();
    }

    private boolean allRowsShown() {
        int count = getItemCount();
        if (count == 0 || getChildCount() < count) {
            return false;
        }
        return findFirstCompletelyVisibleItemPosition() == 0
                && findLastCompletelyVisibleItemPosition() == count - 1;
    }
}
