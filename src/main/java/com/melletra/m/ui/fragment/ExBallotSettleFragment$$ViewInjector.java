/*
 * Binds the three views of ExBallotSettleFragment by id from the inflated source. inject looks up
 * each view as required and casts it into the matching field, and reset sets those same fields
 * back to null.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import com.melletra.m.R;

public class ExBallotSettleFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.ExBallotSettleFragment> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
  }

  /**
   * Clears the references inject set, so the fragment keeps no views after reset.
   */
  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
  }
}
