/*
 * A scroll view that stops consuming upward drags once its first child is scrolled to the bottom
 * and turns off over-scroll from API 9 on.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalScrollView extends ObservableScrollView {
    private int mLastY = 0;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean eat = false;
        final int curY = (int) ev.getY();
        final View firstChild = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = curY;
                eat = super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY is set only on down, so this compares with where the touch began. For
                // example, down at y=500 and a move to 450 give 50 > 0, an upward drag. With child
                // height 2000, scrollY 1200 and height 800, 2000 <= 2000 means the bottom is
                // reached and false is returned.
                if (mLastY - curY > 0 && null != firstChild && firstChild.getMeasuredHeight() <= getScrollY() + getHeight()) {
                    // already at the bottom and dragging further: leave the event unconsumed
                } else {
                    eat = super.onTouchEvent(ev);
                }
                break;
            default:
                eat = super.onTouchEvent(ev);
                break;
        }
        return eat;
    }
}
