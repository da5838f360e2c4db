/*
 * Drives the LoadingFooter of a list whose adapter is a HeaderAndFooterRecyclerViewAdapter.
 * getWrapper finds that adapter or returns null, in which case every method does nothing or
 * reports Normal. The long setFooterViewState adds the footer on first use, and the other methods
 * only touch a footer that is already there.
 */
package com.melletra.m.framework.refresh.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.melletra.m.framework.refresh.weight.LoadingFooter;

/**
 * Puts a LoadingFooter on a list wrapped in a HeaderAndFooterRecyclerViewAdapter and switches its
 * state.
 */
public class RecyclerViewStateUtils {

    /**
     * Sets the footer state, adding the footer first when the list has none. Lists shorter than
     * one page get no footer. The error state's tap calls errorListener.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        // A finishing activity gets no new footer views.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = getWrapper(recyclerView);
        // Counts only the inner adapter's rows, without headers and footers: with a pageSize of 10
        // and 7 rows nothing happens, since a list shorter than a page has no further page.
        if (adapter == null || adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        LoadingFooter footerView;
        // The footer added earlier is reused, so the list never holds two.
        if (adapter.getFooterViewsCount() > 0) {
            footerView = (LoadingFooter) adapter.getFooterView();
        } else {
            footerView = new LoadingFooter(instance);
            adapter.addFooterView(footerView);
        }
        footerView.setState(state);
        // Only the error state gets the tap listener; other states keep whatever listener was set
        // before.
        if (state == LoadingFooter.State.NetWorkError) {
            footerView.setOnClickListener(errorListener);
        }
        // The wrapper's count includes the footer, so this scrolls the footer into view.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Sets the state of the footer the list already has; does nothing when it has none.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        HeaderAndFooterRecyclerViewAdapter adapter = getWrapper(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() > 0) {
            ((LoadingFooter) adapter.getFooterView()).setState(state);
        }
    }

    /**
     * The footer's state, or Normal when the list has no footer.
     */
    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = getWrapper(recyclerView);
        if (adapter != null && adapter.getFooterViewsCount() > 0) {
            return ((LoadingFooter) adapter.getFooterView()).getState();
        }
        return LoadingFooter.State.Normal;
    }

    private static HeaderAndFooterRecyclerViewAdapter getWrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter
                ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }
}
