/*
 * Wires the fragment's list, refresh container and empty view from its inflated layout by resource
 * id, and nulls those fields again on reset.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.PinnedSectionListView;
import com.melletra.m.widget.refresh.views.XRefreshView;

public class ProductFragment0$$ViewInjector<T extends ProductFragment0> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails, naming the quoted field, if an id is absent, so the layout must hold
   * all three views.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mPinnedSectionListView = finder.castView((View) finder.findRequiredView(source, R.id.pinnedSectionListView, "field 'mPinnedSectionListView'"), R.id.pinnedSectionListView, "field 'mPinnedSectionListView'");
    target.xRefreshView = finder.castView((View) finder.findRequiredView(source, R.id.xrefreshview, "field 'xRefreshView'"), R.id.xrefreshview, "field 'xRefreshView'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
  }

  /**
   * After reset, the fragment's xRefreshView null check makes requestData return early.
   */
  @Override public void reset(T target) {
    target.mPinnedSectionListView = null;
    target.xRefreshView = null;
    target.mEmptyView = null;
  }
}
