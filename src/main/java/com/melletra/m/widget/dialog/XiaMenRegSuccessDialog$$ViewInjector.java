/*
 * Wires the dialog's two buttons to its handler methods: the view with id goLaterView calls
 * onLearnMoreClick and getMoneyButton calls onRegisterClick, each through a debouncing click
 * listener. inject must run after the dialog's layout is set, so both views can be found; reset
 * does nothing.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

/**
 * Generated class from ButterKnife. Do not modify!
 */
public class XiaMenRegSuccessDialog$$ViewInjector<T extends XiaMenRegSuccessDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the string names the bound
    // method in that error.
    view = finder.findRequiredView(source, R.id.goLaterView, "method 'onLearnMoreClick'");
    // A debouncing listener drops a repeat tap that comes right after the first, so a double tap
    // calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onLearnMoreClick();
        }
      });
    view = finder.findRequiredView(source, R.id.getMoneyButton, "method 'onRegisterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onRegisterClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
