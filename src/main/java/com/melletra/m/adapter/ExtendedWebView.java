/*
 * Extends WebView with a check of whether its content can still scroll vertically up or down,
 * worked out from the current offset and the scrollable range.
 */
package com.melletra.m.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public boolean canScrollDirection(int direction) {
        boolean canScroll = false;
        int offset = computeVerticalScrollOffset(); //顶部的偏移量
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent(); //webview 可滚动的范围
        // When the content is no taller than the view, nothing scrolls. For example, with a range
        // of 500, downward scrolling is reported up to offset 498.
        if(range == 0) return false;
        if(direction < 0){
            canScroll = offset > 0;
        } else {
            canScroll = offset < range - 1;
        }
        return canScroll;
    }
}
