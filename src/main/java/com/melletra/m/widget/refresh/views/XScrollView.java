/*
 * A plain ScrollView with only the inflation constructor, so it can be declared in XML as the
 * content.
 */
package com.melletra.m.widget.refresh.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of an XRefreshView. XRefreshView pulls only while it is scrolled to its
 * top (and pushes for more only at its bottom).
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
