/*
 * Hooks the unlock screen's forget and other views to gesturepwdUnlockForgetClick and
 * gesturepwdUnlockOtherClick through debouncing click listeners. Neither view is stored in a
 * field, which is why reset has an empty body. Both lookups are required, so the layout must
 * contain both ids.
 */
package com.melletra.m.ui.main.lock;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class UnlockGesturePasswordActivity$$ViewInjector<T extends com.melletra.m.ui.main.lock.UnlockGesturePasswordActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gesturepwd_unlock_forget, "method 'gesturepwdUnlockForgetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.gesturepwdUnlockForgetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gesturepwd_unlock_other, "method 'gesturepwdUnlockOtherClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.gesturepwdUnlockOtherClick();
        }
      });
  }

  @Override public void reset(T target) {
  }
}
