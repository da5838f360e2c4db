/*
 * Binds the find-login-password screen's toolbar, phone field and next button into the activity,
 * and routes taps on the next button to nextButtonClick; reset nulls the three fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class FindLoginPwdActivity$$ViewInjector<T extends com.melletra.m.ui.main.FindLoginPwdActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.phone_editText, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.phone_editText, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextButtonClick'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
    // ButterKnife's debouncing listener turns rapid repeat taps into a single nextButtonClick
    // call. It captures target, which is why the parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.nextButtonClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mPhoneEditText = null;
    target.mNextButton = null;
  }
}
