/*
 * Binds the voucher screen's toolbar, content pager and tab strip views into the activity's fields
 * when ButterKnife.inject runs, and nulls them again on reset.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ExperVoucherActivity$$ViewInjector<T extends com.melletra.m.ui.main.ExperVoucherActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails here with a message
    // naming the field, rather than leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
    target.mContentPager = finder.castView(view, R.id.contentPager, "field 'mContentPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabStrip'");
    target.mSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mSlidingTabStrip'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mContentPager = null;
    target.mSlidingTabStrip = null;
  }
}
