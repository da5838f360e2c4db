/*
 * Binds the views of a ShuoMingMessageDialog to its fields and routes clicks to its onClick, in
 * the form ButterKnife's inject call expects. inject looks up each id in source, casts each view
 * into its matching field, and wires three clicks through debouncing listeners. reset clears the
 * fields again.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ShuoMingMessageDialog$$ViewInjector<T extends com.melletra.m.widget.dialog.ShuoMingMessageDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the inflated layout, so the layout must
        // carry every id used here; this one view is both stored and given a click listener.
        view = finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onClick'");
        target.sureTextView = finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.titleTextView = finder.castView(finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'"), R.id.titleTextView, "field 'titleTextView'");
        target.textTextView = finder.castView(finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'"), R.id.textTextView, "field 'textTextView'");
        view = finder.findRequiredView(source, R.id.closeTextView, "field 'closeTextView' and method 'onClick'");
        target.closeTextView = finder.castView(view, R.id.closeTextView, "field 'closeTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clickLinearLayout = finder.castView(finder.findRequiredView(source, R.id.clickLinearLayout, "field 'clickLinearLayout'"), R.id.clickLinearLayout, "field 'clickLinearLayout'");
        // callPhoneTextView is bound only for its click; the dialog has no field for it, so reset
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.callPhoneTextView, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.sureTextView = null;
        target.titleTextView = null;
        target.textTextView = null;
        target.closeTextView = null;
        target.clickLinearLayout = null;
    }
}
