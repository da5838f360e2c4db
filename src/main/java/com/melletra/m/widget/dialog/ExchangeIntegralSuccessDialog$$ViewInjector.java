/*
 * Binds ExchangeIntegralSuccessDialog's views. It stores the cancel, sure, title and content text
 * views after required lookups and type checks. Debounced listeners route cancel and the close
 * image to onCancelClick, and sure to onSureClick. The close image is wired for clicks only and
 * has no field.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ExchangeIntegralSuccessDialog$$ViewInjector<T extends ExchangeIntegralSuccessDialog> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that gets both a field and a listener.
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
        // The field name says Content but the id says Context; the id in the layout must match the
        // latter.
        target.titleContentTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleContextTextView, "field 'titleContentTextView'"), R.id.titleContextTextView, "field 'titleContentTextView'");
        ((View) finder.findRequiredView(source, R.id.closeImageView, "method 'onCancelClick'")).setOnClickListener(new DebouncingOnClickListener() {
            // Close uses the same callback as cancel, so the dialog cannot tell the two apart.
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    /**
     * Nulls the four fields; listeners stay attached.
     */
    public void reset(T target) {
        target.cancelButton = null;
        target.sureTextView = null;
        target.titleTextView = null;
        target.titleContentTextView = null;
    }
}
