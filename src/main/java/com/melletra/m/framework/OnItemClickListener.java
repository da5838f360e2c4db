/*
 * Callback for a click on a list row, given the view and its position.
 */
package com.melletra.m.framework;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
