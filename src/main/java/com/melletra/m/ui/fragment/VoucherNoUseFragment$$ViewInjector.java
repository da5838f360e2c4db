/*
 * Binds the empty view, the list and the refresh container of a VoucherNoUseFragment from its
 * inflated layout into its fields, and nulls them again on reset. Each view is required, so inject
 * fails if the layout lacks any of the three ids.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class VoucherNoUseFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.VoucherNoUseFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is followed by a cast to the field's declared type, so a view of another type
    // under the same id fails here rather than later.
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
