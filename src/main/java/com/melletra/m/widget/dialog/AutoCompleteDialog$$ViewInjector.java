/*
 * Binds AutoCompleteDialog's message and confirm views from the source, failing if either is
 * absent, and sends debounced confirm clicks to onClick. reset clears both fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class AutoCompleteDialog$$ViewInjector<T extends AutoCompleteDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The message view has no click binding, so it is found and cast in one step.
        target.textTextView = finder.castView(finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'"), R.id.textTextView, "field 'textTextView'");
        view = finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onClick'");
        target.sureTextView = finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(android.view.View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override public void reset(T target) {
        target.textTextView = null;
        target.sureTextView = null;
    }
}
