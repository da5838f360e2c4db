/*
 * Binds IntegralRecord2Activity's view fields and click handlers. inject finds each required view
 * by id in the source, casts it into the matching field, and attaches a debouncing click listener
 * to three views that all call onLeftClick. reset clears the four view fields again. inject has to
 * run after the layout is set, so that every id can be found.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.PinnedSectionListView;

public class IntegralRecord2Activity$$ViewInjector<T extends IntegralRecord2Activity>  implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T activity, Object source) {
        // findRequiredView fails with the quoted description when the id is missing, and castView
        // fails with it when the view is not the field's type. A layout mismatch therefore shows
        // up at inject time rather than as a null later.
        activity.mTitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
        activity.mIntegralTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.integralTextView, "field 'mIntegralTextView'"), R.id.integralTextView, "field 'mIntegralTextView'");
        activity.pinnedSectionListView = (PinnedSectionListView) finder.castView((View) finder.findRequiredView(source, R.id.pinnedSectionListView, "field 'pinnedSectionListView'"), R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
        activity.llRefresh = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.llRefresh, "field 'llRefresh'"), R.id.llRefresh, "field 'llRefresh'");

        ((View) finder.findRequiredView(source, R.id.leftIcon, "method 'onLeftClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // All three ids lead to the same method. The debouncing listener ignores a
                        // repeat tap that comes in quick succession, so one double tap does not
                        // call it twice.
                        activity.onLeftClick();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.left, "method 'onLeftClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        activity.onLeftClick();
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.duihuanTextView, "method 'onLeftClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        activity.onLeftClick();
                    }
                }
        );
    }

    /**
     * Only the fields are cleared; the click listeners stay on the views.
     */
    @Override
    public void reset(T activity) {
        activity.mTitleTextView = null;
        activity.mIntegralTextView = null;
        activity.pinnedSectionListView = null;
        activity.llRefresh = null;
    }
}
