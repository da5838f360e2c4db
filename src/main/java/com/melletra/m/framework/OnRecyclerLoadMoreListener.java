/*
 * Scroll listener that asks its subclass for more data when a RecyclerView with a
 * LinearLayoutManager scrolls its last item fully into view. Every scroll event is passed to
 * onScrollChanged first, whatever the layout manager.
 */
package com.melletra.m.framework;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public abstract class OnRecyclerLoadMoreListener extends RecyclerView.OnScrollListener {

    private int lastVisiblePosition;

    private int itemCount;
    private int loadedItemCount;

    private LinearLayoutManager layoutManager;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        onScrollChanged(dx, dy);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            itemCount = recyclerView.getAdapter().getItemCount();
            lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // Fires once per item count. With 20 items and position 19 fully visible, it loads and
            // records 20, and later scrolls stay quiet until the adapter's count changes. Because
            // loadedItemCount starts at 0, a list that starts empty does not fire.
            if (loadedItemCount != itemCount && itemCount == lastVisiblePosition + 1) {
                //RecyclerView滑动到最后一项，且该数量尚未加载过
                Log.d("d", "****************load more****************");
                Log.d("d", String.format("mItemCount:%d \t mLastCompletely:%d", itemCount, lastVisiblePosition));
                Log.d("d", String.format("****************load more****************"));
                loadedItemCount = itemCount;
                onLoadMore();
            }
        }
    }

    public abstract void onLoadMore();

    public abstract void onScrollChanged(int dx, int dy);
}
