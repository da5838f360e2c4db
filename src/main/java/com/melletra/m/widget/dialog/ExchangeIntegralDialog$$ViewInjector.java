/*
 * Binds ExchangeIntegralDialog's views. Four text views are looked up as required views,
 * type-checked and stored in fields. Debounced listeners send the cancel text view and the close
 * image to onCancelClick, and the sure text view to onSureClick. The close image gets a listener
 * but no field.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ExchangeIntegralDialog$$ViewInjector<T extends ExchangeIntegralDialog> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holds each view that needs both a field and a listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelButton' and method 'onCancelClick'");
        target.cancelButton = (TextView) finder.castView(view, R.id.cancelTextView, "field 'cancelButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onSureClick'");
        target.sureTextView = (TextView) finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onSureClick();
            }
        });
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'");
        // The field titleContentTextView is bound to the id titleContextTextView. The two
        // spellings differ, so the layout must keep the id spelled this way.
        target.titleContentTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleContextTextView, "field 'titleContentTextView'"), R.id.titleContextTextView, "field 'titleContentTextView'");
        ((View) finder.findRequiredView(source, R.id.closeImageView, "method 'onCancelClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // The close image shares the cancel handler, so closing also fires the listener's
            // cancel callback.
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    /**
     * Clears the four fields only; the listeners stay attached to their views.
     */
    public void reset(T target) {
        target.cancelButton = null;
        target.sureTextView = null;
        target.titleTextView = null;
        target.titleContentTextView = null;
    }
}
