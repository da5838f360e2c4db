/*
 * Binds the two views a ProductFragmentMain needs from its inflated layout into its fields, and
 * clears them again. inject looks each view up by id and casts it to the field's type; reset nulls
 * both fields so the fragment no longer holds the views.
 */
package com.melletra.m.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.SlidingTabStrip2;

public class ProductFragmentMain$$ViewInjector<T extends ProductFragmentMain> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets the field description so that its error can name the field when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
    target.mContentPager = finder.castView(view, R.id.contentPager, "field 'mContentPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabStrip'");
    target.mSlidingTabStrip = finder.castView(view, R.id.tabs, "field 'mSlidingTabStrip'");
  }

  @Override public void reset(T target) {
    target.mContentPager = null;
    target.mSlidingTabStrip = null;
  }
}
