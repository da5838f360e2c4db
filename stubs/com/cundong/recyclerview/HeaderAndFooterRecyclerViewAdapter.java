// Stand-in for the cundong HeaderAndFooterRecyclerView library's
// com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter (no artifact served): wraps a
// RecyclerView adapter and shows footer views (the load-more footer) after its items. The app
// adds no header views, so the stand-in has only the footer side.
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library adapter, this stub has no removeFooterView, so a footer once added stays for
 * the adapter's lifetime. Its setAdapter is private, so the inner adapter is fixed at
 * construction.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE;

    private RecyclerView.Adapter<RecyclerView.ViewHolder> innerAdapter;
    private final List<View> footerViews = new ArrayList<View>();

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // a moved range is reported as a change of the whole list
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> innerAdapter) {
        setAdapter(innerAdapter);
    }

    @SuppressWarnings("unchecked")
    private void setAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(observer);
        }
        notifyDataSetChanged();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addFooterView(View footer) {
        if (footer == null) {
            throw new RuntimeException("footer is null");
        }
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    private int innerCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return innerCount() + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        int inner = innerCount();
        if (position < inner) {
            return innerAdapter.getItemViewType(position);
        }
        return TYPE_FOOTER_BASE + (position - inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(detach(footerViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < innerCount()) {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder) && innerAdapter != null) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
