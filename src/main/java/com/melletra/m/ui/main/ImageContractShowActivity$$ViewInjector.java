/*
 * Binds the contract screen's image container, list and test image view into the activity.
 * findRequiredView throws if any of them is missing, and reset nulls those three fields again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ImageContractShowActivity$$ViewInjector<T extends ImageContractShowActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgContainerLinearLayout, "field 'imgContainerLinearLayout'");
    target.imgContainerLinearLayout = finder.castView(view, R.id.imgContainerLinearLayout, "field 'imgContainerLinearLayout'");
    // The layout view is cast to whatever field type the activity declares for recyclerView.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.testImageView, "field 'testImageView'");
    target.testImageView = finder.castView(view, R.id.testImageView, "field 'testImageView'");
  }

  @Override public void reset(T target) {
    target.imgContainerLinearLayout = null;
    target.recyclerView = null;
    target.testImageView = null;
  }
}
