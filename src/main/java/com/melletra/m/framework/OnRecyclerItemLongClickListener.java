/*
 * Callback for a long press on a RecyclerView row, given its holder and view, returning a boolean.
 */
package com.melletra.m.framework;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnRecyclerItemLongClickListener {
    public boolean onItemLongClick(RecyclerView.ViewHolder holder, View view);
}
