/*
 * Binds AutoToastDialog's message, confirm and cancel views from the source, raising an error if
 * any is absent. Confirm and cancel both get debounced listeners that call the same onClick, which
 * branches on the view id. reset nulls the three fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class AutoToastDialog$$ViewInjector<T extends AutoToastDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.textTextView = finder.castView(finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'"), R.id.textTextView, "field 'textTextView'");
        view = finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onClick'");
        target.sureTextView = finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The cancel lookup reuses the local view variable, so the confirm listener must be
        // attached before this line replaces it.
        view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelTextView' and method 'onClick'");
        target.cancelTextView = finder.castView(view, R.id.cancelTextView, "field 'cancelTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override public void reset(T target) {
        target.textTextView = null;
        target.sureTextView = null;
        target.cancelTextView = null;
    }
}
