/*
 * Binds the four views of the payment plan screen to the activity's fields, and releases them
 * again. inject looks each view up by id in the source, requires it to exist and casts it to the
 * field's type. reset nulls the same four fields so the activity no longer holds the views.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class PaymentPlanActivity$$ViewInjector<T extends com.melletra.m.ui.main.PaymentPlanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The description string names the target field, so a missing or wrongly typed view is
    // reported against that field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshWidget = null;
    target.mEmptyView = null;
  }
}
