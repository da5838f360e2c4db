/*
 * Binds the toolbar, the content pager and the tab strip of MyExperienceRecordActivity to its
 * fields, as Butter Knife generates from the @InjectView annotations; reset sets the same three
 * fields back to null.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

// Generated code from Butter Knife. Do not modify!

@SuppressWarnings({"unchecked", "ConstantConditions"})
public class MyExperienceRecordActivity$$ViewInjector<T extends com.melletra.m.ui.main.MyExperienceRecordActivity> implements ButterKnife.Injector<T> {
    // Each lookup fails with an error naming the quoted field if the id is missing, and the cast
    // must match the field's declared type.
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mContentPager = finder.castView((View) finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'"), R.id.contentPager, "field 'mContentPager'");
        target.mSlidingTabStrip = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabStrip'"), R.id.tabs, "field 'mSlidingTabStrip'");
    }

    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mContentPager = null;
        target.mSlidingTabStrip = null;
    }
}
