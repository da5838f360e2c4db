/*
 * Binds four child views of a TradeTransferView by resource id into its package-visible fields,
 * casting each to the field's declared type. findRequiredView fails when an id is missing from the
 * layout. reset nulls the same four fields again.
 */
package com.melletra.m.ui.main.tradeRecord;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.DrawProgressView;
import com.melletra.m.widget.PinnedSectionListView;

public class TradeTransferView$$ViewInjector<T extends TradeTransferView> implements ButterKnife.Injector<T> {
    @Override 
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field names only feed the error message raised when a lookup or cast fails.
        view = finder.findRequiredView(source, R.id.llRefresh, "field 'llRefresh'");
        target.llRefresh = (LinearLayout) finder.castView(view, R.id.llRefresh, "field 'llRefresh'");
        view = finder.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingLayout = (LinearLayout) finder.castView(view, R.id.loadingLayout, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.drawProgressView, "field 'mDrawProgressView'");
        target.mDrawProgressView = (DrawProgressView) finder.castView(view, R.id.drawProgressView, "field 'mDrawProgressView'");
        view = finder.findRequiredView(source, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
        target.pinnedSectionListView = (PinnedSectionListView) finder.castView(view, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
    }

    /**
     * Clears every field that inject set, so the target no longer holds the old views.
     */
    @Override public void reset(T target) {
        target.llRefresh = null;
        target.loadingLayout = null;
        target.mDrawProgressView = null;
        target.pinnedSectionListView = null;
    }
}
