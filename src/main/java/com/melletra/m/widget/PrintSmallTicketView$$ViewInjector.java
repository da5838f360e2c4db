/*
 * Binds the four view fields of PrintSmallTicketView to the views with matching ids in the given
 * source, and clears them again. inject looks up each id with findRequiredView and casts the
 * result to the field's type. reset nulls the same four fields.
 */
package com.melletra.m.widget;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class PrintSmallTicketView$$ViewInjector<T extends com.melletra.m.widget.PrintSmallTicketView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mlistLayout = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.listLayout, "field 'mlistLayout'"), R.id.listLayout, "field 'mlistLayout'");
    target.mLoadingView = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
    target.mMainLayout = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'"), R.id.mainLayout, "field 'mMainLayout'");
  }

  /**
   * Sets to null exactly the fields that inject assigns, so the target holds no view references
   * after a reset.
   */
  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mlistLayout = null;
    target.mLoadingView = null;
    target.mMainLayout = null;
  }
}
