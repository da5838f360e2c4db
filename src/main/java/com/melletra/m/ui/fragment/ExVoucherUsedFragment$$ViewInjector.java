/*
 * Copies the layout's empty view, RecyclerView and SwipeRefreshLayoutManager into the matching
 * package-visible fields of an ExVoucherUsedFragment, casting each to the field's type; reset sets
 * all three back to null.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ExVoucherUsedFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.ExVoucherUsedFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so the
    // fragment's layout must provide all three ids.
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
