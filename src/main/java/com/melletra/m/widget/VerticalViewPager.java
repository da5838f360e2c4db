/*
 * Turns a horizontal ViewPager into a vertical one by changing both its drawing and its input. The
 * page transformer cancels each page's sideways offset and moves it down by the same fraction of
 * the pager's height. Touch events are remapped, so the vertical finger position drives the
 * pager's horizontal drag logic. onInterceptTouchEvent swaps the event back after use, so children
 * still receive the real coordinates.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager whose pages are stacked vertically and turned by swiping up and down. The pager keeps
 * the ViewPager API (adapter, current item, OnPageChangeListener).
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The first argument reverses the drawing order. Edge glow is turned off because it would
        // otherwise appear at the pager's side edges, where the pages no longer move.
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Moves each page back over the pager horizontally and down by its position, so the pages
     * line up vertically.
     */
    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Only the page in view and its direct neighbours, with positions from -1 to 1, are
            // drawn.
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // For position 0.5, the page is moved by -0.5 × width, which cancels its sideways
                // offset, and by +0.5 × height, which puts it half a page below.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }

    /**
     * Swaps the X and Y of the event, so a vertical swipe drives the horizontal paging.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // With no size yet, the division below would be by zero, so the event is passed on
        // unchanged.
        if (width == 0 || height == 0) {
            return ev;
        }
        // The position is mapped proportionally. On a 1080×1920 pager, a touch at y = 960 becomes
        // x = 540.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Applying the swap a second time maps the coordinates back, because the mapping is its
        // own inverse.
        swapXY(ev); // give the children the original coordinates
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
