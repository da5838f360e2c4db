/*
 * Fills a ProductFragmentBase's three view fields from its inflated layout and clears them again.
 * inject looks up each view by id with findRequiredView, then casts it to the field's type with
 * castView, passing the field name for the error text. reset sets all three fields back to null,
 * after which loadLicaiPage in the fragment returns early because xRefreshView is null.
 */
package com.melletra.m.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.refresh.views.XRefreshView;

public class ProductFragmentBase$$ViewInjector<T extends com.melletra.m.ui.fragment.ProductFragmentBase> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.xrefreshview, "field 'xRefreshView'");
    target.xRefreshView = (XRefreshView) finder.castView(view, R.id.xrefreshview, "field 'xRefreshView'");
    view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = (EmptyView) finder.castView(view, R.id.emptyView, "field 'mEmptyView'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.xRefreshView = null;
    target.mEmptyView = null;
  }
}
