/*
 * Adds a footer row after the subclass's items and routes RecyclerView calls to either the footer
 * or the subclass. isFooter treats the position equal to getAdapterItemCount as the footer
 * whenever a footer view is set. The final overrides add that row to the count, give it a reserved
 * type, wrap the single footer view in a holder, and skip binding it. The footer's look is changed
 * only through setFootViewState.
 */
package com.melletra.m.widget.refresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melletra.m.widget.refresh.views.XRefreshViewFooter;

/**
 * Adapter for lists inside an XRefreshView. Subclasses describe only their own items
 * (getAdapterItemCount, getAdapterItemViewType, the three-argument create/bind); this class adds
 * the optional load-more footer as the last row.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved for the footer row; getAdapterItemViewType must not return it.
     */
    private static final int VIEW_TYPE_FOOTER = -3;

    /**
     * A single instance shared by whichever holder currently shows the footer.
     */
    private View customLoadMoreView;

    /** Wraps a view in the subclass's holder; also used for the footer row. */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /** Sets the footer shown under the items (an XRefreshViewFooter for state changes). */
    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        // The item count changes by one when the footer is added or removed.
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    /**
     * true: every page is loaded, the footer says so and no more loads start; false: back to the
     * normal footer (for a reload from the first page).
     */
    public void setFootViewState(boolean complete) {
        if (customLoadMoreView instanceof XRefreshViewFooter) {
            XRefreshViewFooter footer = (XRefreshViewFooter) customLoadMoreView;
            if (complete) {
                footer.onStateComplete();
            } else {
                footer.onStateReady();
            }
        }
    }

    private boolean isFooter(int position) {
        // With 10 items, the footer is at position 10 and getItemCount returns 11.
        return customLoadMoreView != null && position == getAdapterItemCount();
    }

    @Override
    public final int getItemCount() {
        return getAdapterItemCount() + (customLoadMoreView != null ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // A view can have only one parent. Detaching it first lets a new footer holder be
            // attached after the old one is dropped.
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            VH holder = getViewHolder(customLoadMoreView);
            // The footer is no item: drop any item click the holder put on it.
            customLoadMoreView.setOnClickListener(null);
            customLoadMoreView.setClickable(false);
            return holder;
        }
        // Every other row type is created by the subclass, with isItem true.
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is never bound; its state changes only through setFootViewState.
        if (!isFooter(position)) {
            // The cast holds because every non-footer holder comes from the subclass's
            // onCreateViewHolder.
            onBindViewHolder((VH) holder, position, true);
        }
    }
}
