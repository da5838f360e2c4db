/*
 * Plain ExpandableListView subclass that only offers the constructor used when inflating from XML
 * attributes.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AAExpandableListView extends ExpandableListView {
    public AAExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
