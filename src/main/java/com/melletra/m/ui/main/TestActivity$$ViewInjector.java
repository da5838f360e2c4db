/*
 * Binds TestActivity's vertical pager and refresh layout fields to the views with matching ids,
 * casting each to its field type through the Finder; reset sets both fields back to null.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.VerticalViewPager;
import com.melletra.m.widget.refresh.SwipeRefreshLayoutManager;

public class TestActivity$$ViewInjector<T extends com.melletra.m.ui.main.TestActivity> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView receives a description of the field so that a missing view can be
        // reported by field name; castView then converts the found view to the field's type.
        view = finder.findRequiredView(source, R.id.vertical_viewpager, "field 'verticalViewPager'");
        target.verticalViewPager = (VerticalViewPager) finder.castView(view, R.id.vertical_viewpager, "field 'verticalViewPager'");
        view = finder.findRequiredView(source, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
        target.mSwipeRefreshWidget = (SwipeRefreshLayoutManager) finder.castView(view, R.id.swipeRefreshWidget, "field 'mSwipeRefreshWidget'");
    }

    @Override public void reset(T target) {
        target.verticalViewPager = null;
        target.mSwipeRefreshWidget = null;
    }
}
