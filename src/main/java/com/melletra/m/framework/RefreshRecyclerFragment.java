/*
 * Fragment pairing a pull-to-refresh layout with a RecyclerView and a lazily inflated empty view;
 * subclasses supply the layout manager, adapter and loadData. Loads are started by startRefresh,
 * by the pull gesture through onRefresh, and by the LoadScrollListener built in onCreateView with
 * this fragment as its callback. showEmptyView swaps the list and the empty view, and repoints the
 * refresh layout's scrollable view at whichever one is showing.
 */
package com.melletra.m.framework;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.melletra.m.R;
import com.melletra.m.framework.load.LoadScrollListener;
import com.melletra.m.framework.widget.SwipeRefreshLayoutCompat;

public abstract class RefreshRecyclerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LoadScrollListener.ILoadDataCompat {

    private SwipeRefreshLayoutCompat refreshLayout;
    private RecyclerView recyclerView;
    private LoadScrollListener scrollListener;
    private View emptyContainer;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    /**
     * A resource id of 0 hides the empty image; a null or empty message hides the text.
     */
    private int emptyImageRes;
    private String emptyMessage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.lib_refresh_recycler, container, false);
        refreshLayout = (SwipeRefreshLayoutCompat) root.findViewById(R.id.lib_swipeRefresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.lib_recyclerView);
        scrollListener = new LoadScrollListener(this);
        refreshLayout.setScrollableView(recyclerView);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnScrollListener(scrollListener);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates the ViewStub at most once, guarded by emptyView being null, because a stub can only
     * be inflated once. It needs getView(), so it must run after onCreateView.
     */
    private void ensureEmptyView() {
        if (emptyView == null) {
            ViewStub emptyStub = ((ViewStub) getView().findViewById(R.id.lib_empty));
            emptyContainer = emptyStub.inflate();
            emptyView = emptyContainer.findViewById(R.id.lib_emptyView);
            emptyImage = (ImageView) emptyContainer.findViewById(R.id.lib_emptyImageView);
            emptyText = (TextView) emptyContainer.findViewById(R.id.lib_emptyTextView);
            updateEmptyView();
        }
    }

    private void updateEmptyView() {
        if (emptyImageRes != 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(emptyImageRes);
        } else {
            emptyImage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(emptyMessage)) {
            emptyText.setText(emptyMessage);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public void startRefresh() {
        // Posting runs the spinner and the first load from the refresh layout's message queue,
        // after work already queued there; this path passes clearList true.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadData(true, null);
            }
        });
    }

    @Override
    public abstract void loadData(boolean clearList, String lastId);

    @Override
    public void onRefresh() {
        // Called for the pull gesture. It starts a load with clearList false and does not set the
        // spinner itself.
        loadData(false, null);
    }


    @Override
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollListener.setLoadEnabled(enabled);
    }

    public void showEmptyView(boolean show) {
        // True both when the empty view was never inflated and when it is inflated but not
        // visible, so repeated calls with the same value do nothing.
        boolean isEmptyHidden = emptyView == null || emptyView.getVisibility() != View.VISIBLE;
        if (show) {
            if (isEmptyHidden) {
                ensureEmptyView();
                // The refresh layout's scrollable view follows whichever view is on screen; here
                // it switches to the empty container.
                refreshLayout.setScrollableView(emptyContainer);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
                // The empty view grows from scale 0 to 1 on both axes over 300 ms each time it is
                // shown.
                ObjectAnimator.ofPropertyValuesHolder(emptyView, scaleX, scaleY).setDuration(300).start();
            }
        } else if (!isEmptyHidden) {
            ensureEmptyView();
            refreshLayout.setScrollableView(recyclerView);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * Stores the values so a later inflation picks them up, and applies them at once if the empty
     * view already exists.
     */
    public void setEmptyInfo(int emptyImage, String emptyMessage) {
        this.emptyImageRes = emptyImage;
        this.emptyMessage = emptyMessage;
        if (emptyView != null) {
            updateEmptyView();
        }
    }
}
