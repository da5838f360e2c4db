/*
 * Binds RegisterAdvertiseDialog's close image, register button and learn-more text, and wires each
 * one to its handler through a debouncing listener; reset nulls all three fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class RegisterAdvertiseDialog$$ViewInjector<T extends RegisterAdvertiseDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is both a field and a click target, so one lookup serves the cast and the
    // listener; a missing id stops binding with an error naming the field and method.
    view = finder.findRequiredView(source, R.id.closeWindowImageView, "field 'closeWindowImageView' and method 'onCloseWindowClick'");
    target.closeWindowImageView = finder.castView(view, R.id.closeWindowImageView, "field 'closeWindowImageView'");
    // Debouncing ignores rapid repeat taps, so each handler's callback-then-dismiss sequence runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseWindowClick();
      }
    });
    view = finder.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'onRegisterClick'");
    target.registerButton = finder.castView(view, R.id.registerButton, "field 'registerButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.learnMoreTextView, "field 'learnMoreTextView' and method 'onLearnMoreClick'");
    target.learnMoreTextView = finder.castView(view, R.id.learnMoreTextView, "field 'learnMoreTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLearnMoreClick();
      }
    });
  }

  /**
   * Reset only clears the fields and leaves the click listeners on the views.
   */
  @Override public void reset(T target) {
    target.closeWindowImageView = null;
    target.registerButton = null;
    target.learnMoreTextView = null;
  }
}
