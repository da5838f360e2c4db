/*
 * Attaches CommomDialog's cancel, confirm and title views to its fields and sends taps on the
 * first two to onCancelClick and onSureClick. All three lookups are required, so inject must run
 * after the content view exists. reset nulls the fields again.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class CommomDialog$$ViewInjector<T extends CommomDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cancelTextView, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = finder.castView(view, R.id.cancelTextView, "field 'cancelButton'");
    // Debounced, so a fast double tap on cancel triggers one callback and one dismiss.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onSureClick'");
    target.sureTextView = finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSureClick();
        }
      });
    // The title gets no listener; it only receives text through the dialog's setText overloads.
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
  }

  @Override public void reset(T target) {
    target.cancelButton = null;
    target.sureTextView = null;
    target.titleTextView = null;
  }
}
