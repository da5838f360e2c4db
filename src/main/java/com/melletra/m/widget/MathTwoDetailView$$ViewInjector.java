/*
 * ButterKnife injector that binds the recycler and top views of a MathTwoDetailView by resource id
 * after its layout is inflated; reset clears both fields again.
 */
package com.melletra.m.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class MathTwoDetailView$$ViewInjector<T extends MathTwoDetailView>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an exception naming the field when the id is absent, so a layout
    // lacking either view cannot be injected.
    target.mRecyclerView = ((RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'"));
    target.mTopView = ((View) finder.findRequiredView(source, R.id.topView, "field 'mTopView'"));
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mTopView = null;
  }
}
