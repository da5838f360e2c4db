/*
 * Watches RecyclerView scrolling through a LinearLayoutManager and passes two things to one
 * ILoadDataCompat: whether pull-to-refresh may work, and requests for the next page.
 * requestedCount links successive calls, so a load for a given item count is asked for once, and
 * the next load can happen only after the adapter's count changes.
 */
package com.melletra.m.framework.load;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melletra.m.framework.ILoadData;

/**
 * Loads the next page when the list is scrolled to its last item, and lets pull-to-refresh work
 * only while the list is at its top. Each item count triggers at most one load.
 */
public class LoadScrollListener extends RecyclerView.OnScrollListener {

    public interface ILoadDataCompat extends ILoadData {
        boolean isRefreshing();

        void setRefreshEnabled(boolean enabled);
    }

    private final ILoadDataCompat loadData;
    private boolean loadEnabled = true;
    /** Item count for which a load was last requested. */
    private int requestedCount = -1;

    public LoadScrollListener(ILoadDataCompat loadData) {
        this.loadData = loadData;
    }

    public void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(manager instanceof LinearLayoutManager) || adapter == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
        // Refresh is enabled when the first fully visible item is position 0, and also when no
        // item is fully visible, which reports -1.
        loadData.setRefreshEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() <= 0);

        int itemCount = adapter.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();
        // Loads only on a downward scroll with the last item on screen, while enabled and not
        // refreshing. With 20 items and item 19 visible a load is requested; later scrolls are
        // skipped until the count changes, e.g. to 40, and a load that adds nothing is never
        // repeated.
        if (!loadEnabled || dy <= 0 || itemCount == 0 || last < itemCount - 1
                || itemCount == requestedCount || loadData.isRefreshing()) {
            return;
        }
        requestedCount = itemCount;
        // The id of the last row when the adapter has stable ids, else its position.
        String lastId = adapter.hasStableIds()
                ? String.valueOf(adapter.getItemId(itemCount - 1))
                : String.valueOf(itemCount - 1);
        loadData.loadData(false, lastId);
    }
}
