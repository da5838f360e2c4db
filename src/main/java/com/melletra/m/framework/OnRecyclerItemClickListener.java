/*
 * Callback for a click on a list row, given the view and the row's item.
 */
package com.melletra.m.framework;

import android.view.View;

public interface OnRecyclerItemClickListener {

    public void onItemClickListener(View view, Object item);
}
