/*
 * Binds the guide screen's pager and page indicator from the layout into the activity's fields.
 * findRequiredView fails if either view is absent, and reset clears both fields again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class GuideActivity$$ViewInjector<T extends GuideActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.circle_indicator, "field 'mCircleIndicator'");
    target.mCircleIndicator = finder.castView(view, R.id.circle_indicator, "field 'mCircleIndicator'");
  }

  /**
   * Drops the references taken by inject so the views can be released.
   */
  @Override public void reset(T target) {
    target.mViewPager = null;
    target.mCircleIndicator = null;
  }
}
