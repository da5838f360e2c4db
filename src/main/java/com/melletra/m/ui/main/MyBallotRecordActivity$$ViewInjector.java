/*
 * Binds the three views of MyBallotRecordActivity from its layout by id into the activity's
 * fields, and clears them again. inject must run after the layout is set. Each lookup is required,
 * so ButterKnife fails with the quoted field name when an id is missing from the layout.
 */
package com.melletra.m.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;

public class MyBallotRecordActivity$$ViewInjector<T extends MyBallotRecordActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mContentPager = finder.castView((View) finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'"), R.id.contentPager, "field 'mContentPager'");
    target.mSlidingTabStrip = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabStrip'"), R.id.tabs, "field 'mSlidingTabStrip'");
  }

  @Override
  public void reset(T target) {
    // reset nulls the same three fields that inject filled, so the activity holds no view
    // references after unbinding.
    target.mToolbar = null;
    target.mContentPager = null;
    target.mSlidingTabStrip = null;
  }
}
