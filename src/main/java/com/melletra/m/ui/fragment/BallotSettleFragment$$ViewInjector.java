/*
 * Looks up the empty-state view, the list view and the pull-to-refresh container in an inflated
 * layout, casts each to its field type, and stores it on the fragment; reset clears those fields
 * again.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class BallotSettleFragment$$ViewInjector<T extends BallotSettleFragment> implements ButterKnife.Injector<T> {

  /**
   * Each lookup is required, so ButterKnife fails with the quoted field name if the layout lacks
   * that id.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = (SwipeRefreshLayoutManager) finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views it was given.
   */
  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
  }
}
