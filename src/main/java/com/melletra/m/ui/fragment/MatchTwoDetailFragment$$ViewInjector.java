/*
 * Binds MatchTwoDetailFragment's list and header views from an inflated tree and sets both fields
 * back to null in reset.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class MatchTwoDetailFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.MatchTwoDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.topView, "field 'mTopView'");
    // The header needs no cast because its field is a plain View.
    target.mTopView = view;
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTopView = null;
  }
}
