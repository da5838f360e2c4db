/*
 * Binds EvaluateDialog's views from its content. findRequiredView looks up each id and reports the
 * quoted field or method name if it is missing, and castView checks the type. The cancel and sure
 * text views get debounced listeners that call onCancelClick and onSureClick.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class EvaluateDialog$$ViewInjector<T extends EvaluateDialog> implements ButterKnife.Injector<T> {
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One View local is reused for each view that needs both a field and a click listener.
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
        // The title view is only stored and gets no listener.
        target.titleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'");
    }

    /**
     * Only the three fields are cleared; the click listeners set in inject stay on the views.
     */
    public void reset(T target) {
        target.cancelButton = null;
        target.sureTextView = null;
        target.titleTextView = null;
    }
}
