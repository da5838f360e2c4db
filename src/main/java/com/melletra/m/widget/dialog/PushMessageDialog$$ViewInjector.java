/*
 * Binds PushMessageDialog's three text views from its content and routes taps on the confirm view
 * to onSureClick; reset clears the same three fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class PushMessageDialog$$ViewInjector<T extends PushMessageDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error when the id is absent, so the layout must contain all
    // three ids; the quoted string only names the field and method in that error.
    view = finder.findRequiredView(source, R.id.sureTextView, "field 'sureTextView' and method 'onSureClick'");
    target.sureTextView = finder.castView(view, R.id.sureTextView, "field 'sureTextView'");
    // The debouncing wrapper drops rapid repeat taps, so onSureClick, which also dismisses, runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSureClick();
      }
    });
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'");
    target.textTextView = finder.castView(view, R.id.textTextView, "field 'textTextView'");
  }

  @Override public void reset(T target) {
    target.sureTextView = null;
    target.titleTextView = null;
    target.textTextView = null;
  }
}
