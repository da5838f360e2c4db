/*
 * View holder for lists where many rows can be checked. Every holder of one adapter shares a
 * SparseBooleanArray keyed by adapter position, and each change calls notifyItemChanged so that
 * the row rebinds.
 */
package com.melletra.m.framework;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;

import com.melletra.m.framework.widget.RecyclerViewHolder;

public class MultiChoiceViewHolder<T> extends RecyclerViewHolder<T> {

    private final SparseBooleanArray checkedStates;
    private final RecyclerView.Adapter adapter;

    public MultiChoiceViewHolder(View itemView, RecyclerView.Adapter adapter, SparseBooleanArray checkedStates) {
        super(itemView);
        this.adapter = adapter;
        this.checkedStates = checkedStates;
    }

    public void setChecked(int position, boolean checked) {
        checkedStates.put(position, checked);
        adapter.notifyItemChanged(position);
    }

    public void toggle(int position) {
        // Positions never stored read as false, so the first toggle of a row checks it.
        checkedStates.put(position, !checkedStates.get(position));
        adapter.notifyItemChanged(position);
    }

    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }
}
