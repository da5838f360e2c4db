/*
 * Binds the views that AddBankActivity declares as fields to the views in its layout, and wires
 * the add-card area's click to the activity's selectBlankLayoutClick. inject fills four fields and
 * attaches one click listener. reset sets the same four fields back to null.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class AddBankActivity$$ViewInjector<T extends com.melletra.m.ui.main.AddBankActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description if the id is not in the layout, so
        // every one of these ids must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.selectBlankLayout, "field 'mSelectBlankLayout' and method 'selectBlankLayoutClick'");
        target.mSelectBlankLayout = view;
        // Butterknife's debouncing listener ignores a further click that arrives before the
        // current one has been handled, so a double tap opens the binding screen once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View p0
                    ) {
                        target.selectBlankLayoutClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.textTextView, "field 'mhintTextView'");
        target.mhintTextView = finder.castView(view, R.id.textTextView, "field 'mhintTextView'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    /**
     * Clearing the fields stops the activity from holding on to its views after it is unbound.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mSelectBlankLayout = null;
        target.mhintTextView = null;
        target.mRecyclerView = null;
    }
}
