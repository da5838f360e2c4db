/*
 * Copies the toolbar and web-view container out of the inflated layout into a
 * XiaMenBrowserActivity, failing on a missing id or wrong view type, and clears both fields again
 * on reset; inject therefore has to run after the content view is set.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class XiaMenBrowserActivity$$ViewInjector<T extends XiaMenBrowserActivity> implements  ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
        target.mWebViewFrameLayout = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.mWebViewFrameLayout, "field 'mWebViewFrameLayout'"), R.id.mWebViewFrameLayout, "field 'mWebViewFrameLayout'");
    }

    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mWebViewFrameLayout = null;
    }
}
