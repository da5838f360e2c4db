/*
 * Binds the three views of ExBallotHoldFragment's list layout to its fields. inject looks up each
 * required view by id inside source and casts it to the field's type. reset nulls the same fields
 * so the fragment keeps no view references after unbinding.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class ExBallotHoldFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.ExBallotHoldFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // inflated layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
  }

  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
  }
}
