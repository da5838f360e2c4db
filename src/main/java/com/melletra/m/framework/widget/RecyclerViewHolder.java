/*
 * Holds one RecyclerView row view and adds nothing to the base holder; no member here uses T.
 */
package com.melletra.m.framework.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A concrete RecyclerView holder for rows that show items of type T.
 */
public class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
