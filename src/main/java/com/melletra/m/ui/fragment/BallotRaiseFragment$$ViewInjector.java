/*
 * Binds the swipe-refresh layout, RecyclerView and EmptyView of the BallotRaiseFragment list
 * layout to the fragment's fields by view id, and clears them again.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class BallotRaiseFragment$$ViewInjector<T extends BallotRaiseFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id is looked up in source through the Finder and cast to the field's type; a missing view
   * or a wrong type makes ButterKnife throw with the quoted field name rather than leave the field
   * null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
  }

  /**
   * Nulling the fields lets the fragment drop its view references once its view is torn down.
   */
  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
  }
}
