/*
 * Binds VoucherActivity's toolbar, content pager and tab strip fields to the views with matching
 * ids, casting each view to its field type through the Finder. reset sets all three fields back to
 * null. Every lookup is required, so the source passed to inject must contain all three ids.
 */
package com.melletra.m.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;

public class VoucherActivity$$ViewInjector<T extends com.melletra.m.ui.main.VoucherActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field is assigned as soon as its view is found and cast, in the same order that
        // reset later clears them.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
        target.mContentPager = (ViewPager) finder.castView(view, R.id.contentPager, "field 'mContentPager'");
        view = finder.findRequiredView(source, R.id.tabs, "field 'mSlidingTabStrip'");
        target.mSlidingTabStrip = (SlidingTabStrip) finder.castView(view, R.id.tabs, "field 'mSlidingTabStrip'");
    }

    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mContentPager = null;
        target.mSlidingTabStrip = null;
    }
}
