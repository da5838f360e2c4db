/*
 * Binds ExVoucherNoUseFragment's empty view, list and swipe-refresh widget to the views in its
 * inflated layout, and clears them again. The fragment's ButterKnife.inject call reaches inject
 * here, and reset releases the references.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class ExVoucherNoUseFragment$$ViewInjector<T extends ExVoucherNoUseFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id and then cast to the field's type; a missing view or a view of
   * the wrong type fails with an error naming the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = (SwipeRefreshLayoutManager) finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
  }

  /**
   * Nulls the three fields set by inject, so the fragment stops holding the old views.
   */
  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
  }
}
