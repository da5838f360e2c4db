/*
 * Lets a swipe-to-refresh container ask a chosen view, instead of its own child, whether the
 * content can still scroll toward the top.
 */
package com.melletra.m.framework.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose "can the content still scroll up" check follows a chosen view, which
 * need not be its direct child (for example a list that is swapped for an empty view).
 */
public class SwipeRefreshLayoutCompat extends SwipeRefreshLayout {

    private View scrollableView;

    public SwipeRefreshLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollableView(View view) {
        scrollableView = view;
    }

    /**
     * The refresh pull starts only when this returns false. The -1 asks about scrolling up, so a
     * list showing its first row returns false. Passing null to setScrollableView restores the
     * default check.
     */
    @Override
    public boolean canChildScrollUp() {
        if (scrollableView != null) {
            return scrollableView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
