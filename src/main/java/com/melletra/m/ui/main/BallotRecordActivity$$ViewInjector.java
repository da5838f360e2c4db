/*
 * Binds four views of a BallotRecordActivity to its fields by resource id, and clears them again.
 * inject looks up each view as required, so a layout without one of these ids fails with an error
 * that names the field. It then casts each view to the field's type. reset nulls the same four
 * fields so the activity stops holding its views.
 */
package com.melletra.m.ui.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.EmptyView;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.refresh.views.XRefreshView;

public class BallotRecordActivity$$ViewInjector<T extends com.melletra.m.ui.main.BallotRecordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup runs against source, the root the caller passes in, and the cast checks that the
   * view found has the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mEmptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'"), R.id.emptyView, "field 'mEmptyView'");
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.xRefreshView = (XRefreshView) finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'xRefreshView'"), R.id.swipeRefreshWidget, "field 'xRefreshView'");
  }

  /**
   * Clears exactly the fields that inject sets, in the same order.
   */
  @Override public void reset(T target) {
    target.mEmptyView = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.xRefreshView = null;
  }
}
