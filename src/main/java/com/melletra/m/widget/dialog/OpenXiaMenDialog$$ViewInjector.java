/*
 * Attaches debounced click listeners for OpenXiaMenDialog: goLaterView calls onLearnMoreClick and
 * getMoneyButton calls onRegisterClick.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class OpenXiaMenDialog$$ViewInjector<T extends OpenXiaMenDialog> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        ((View) finder.findRequiredView(source, R.id.goLaterView, "method 'onLearnMoreClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onLearnMoreClick();
            }
        });
        ((View) finder.findRequiredView(source, R.id.getMoneyButton, "method 'onRegisterClick'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onRegisterClick();
            }
        });
    }

    /**
     * No fields are bound in inject, so there is nothing to clear.
     */
    public void reset(T target) {
    }
}
