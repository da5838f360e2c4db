/*
 * Binds the find-trade-password screen's toolbar, both new-password fields and the submit button,
 * and routes taps on the button to regButtonClick; reset nulls all four fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class FindTradePwdActivity$$ViewInjector<T extends com.melletra.m.ui.main.FindTradePwdActivity> implements ButterKnife.Injector<T> {

  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_editText, "field 'mNewEditText'");
    target.mNewEditText = finder.castView(view, R.id.new_editText, "field 'mNewEditText'");
    view = finder.findRequiredView(source, R.id.new2_editText, "field 'mNew2EditText'");
    target.mNew2EditText = finder.castView(view, R.id.new2_editText, "field 'mNew2EditText'");
    // The button with id reg_button is stored in mNextButton. The description names both the field
    // and the click method, so the error for a missing view covers both.
    view = finder.findRequiredView(source, R.id.reg_button, "field 'mNextButton' and method 'regButtonClick'");
    target.mNextButton = finder.castView(view, R.id.reg_button, "field 'mNextButton'");
    // ButterKnife's debouncing listener turns rapid repeat taps into a single regButtonClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.regButtonClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mNewEditText = null;
    target.mNew2EditText = null;
    target.mNextButton = null;
  }
}
