/*
 * Binds RealNameAdvertiseDialog's two tappable views, sending the later-view tap to
 * onLearnMoreClick and the button tap to onRegisterClick through debouncing listeners; reset nulls
 * both fields.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class RealNameAdvertiseDialog$$ViewInjector<T extends RealNameAdvertiseDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goLaterView, "field 'goLaterView' and method 'onLearnMoreClick'");
    // The later view is stored as a plain View, so no cast is needed.
    target.goLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLearnMoreClick();
      }
    });
    view = finder.findRequiredView(source, R.id.getMoneyButton, "field 'getMoneyButton' and method 'onRegisterClick'");
    // castView checks that the found view fits the Button field and names the field if it does
    // not.
    target.getMoneyButton = finder.castView(view, R.id.getMoneyButton, "field 'getMoneyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.goLaterView = null;
    target.getMoneyButton = null;
  }
}
