/*
 * View helpers: toggling a button's enabled state, reading the display size in pixels, checking
 * whether a view tree can still scroll vertically, and rotating an expand arrow.
 */
package com.melletra.m.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * View state helpers.
 */
public class ViewUtil {

    private static final int ARROW_ANIMATION_MS = 200;

    /**
     * Enables or disables a button; its background selector shows the disabled look.
     */
    public static void setButtonEnabled(Context context, View button, boolean enabled) {
        if (button == null) {
            return;
        }
        // Both flags are set together, so re-enabling a button also restores its clickability.
        button.setEnabled(enabled);
        button.setClickable(enabled);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Whether the view (or a visible scrollable view inside it) can still scroll vertically that way. */
    public static boolean canScroll(View view, int direction) {
        // direction follows View.canScrollVertically: a negative value asks about scrolling up, a
        // positive one about scrolling down.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches visible children depth-first; the first child at any depth that can scroll
            // makes the result true, and a leaf that cannot scroll ends its branch with false.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a down arrow to point up (section opened).
     */
    public static void expandArrow(ImageView arrow) {
        // rotation sets an absolute angle, so repeated expand calls stay at 180 degrees instead of
        // adding up, and collapseArrow returns to 0 from any angle.
        arrow.animate().rotation(180f).setDuration(ARROW_ANIMATION_MS).start();
    }

    /**
     * Turns the arrow back to point down (section closed).
     */
    public static void collapseArrow(ImageView arrow) {
        arrow.animate().rotation(0f).setDuration(ARROW_ANIMATION_MS).start();
    }
}
