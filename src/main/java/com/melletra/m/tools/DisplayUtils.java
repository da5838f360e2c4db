/*
 * Converts dp to pixels by screen density and reads the system status-bar height.
 */
package com.melletra.m.tools;

import android.content.Context;

/**
 * dp conversion and the status bar height.
 */
public class DisplayUtils {

    /**
     * @return dp in pixels, rounded
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values; for example, 10 dp
        // at density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return height of the status bar in pixels (0 when the system has none)
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the system defines no such dimension, which leads to the 0
        // result.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
