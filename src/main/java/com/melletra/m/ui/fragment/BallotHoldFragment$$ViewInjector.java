/*
 * Binds BallotHoldFragment's RecyclerView, swipe-refresh layout and empty view fields to the views
 * with the matching ids in a given source, and sets them back to null in reset.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

// Generated code from Butter Knife. Do not modify!
public class BallotHoldFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.BallotHoldFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent, so all three
    // views must exist in the inflated layout.
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mSwipeRefreshWidget = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'"), R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
    target.mEmptyView = null;
  }
}
