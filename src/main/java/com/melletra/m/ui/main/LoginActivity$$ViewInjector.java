/*
 * Binds the login screen's views to the fields of a LoginActivity and routes three of those views'
 * clicks to its handler methods. inject looks up each view by resource id in source, casts it to
 * the field's declared type and stores it on target. reset sets those same fields back to null.
 * The quoted description passed with each lookup names the field or method in the finder's error
 * message when a view cannot be found or cast.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

/**
 * Typed on T extends LoginActivity, so the same binder can fill the fields of a subclass instance.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so every id listed here must exist
    // in the layout that was inflated before inject runs.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.phone_editText, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.phone_editText, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.pwd_editText, "field 'mPwdEditText'");
    target.mPwdEditText = finder.castView(view, R.id.pwd_editText, "field 'mPwdEditText'");
    view = finder.findRequiredView(source, R.id.login_button, "field 'commitButton' and method 'loginButtonClick'");
    target.commitButton = finder.castView(view, R.id.login_button, "field 'commitButton'");
    // A DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a fast double tap on the login button calls loginButtonClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.loginButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.remeberTextView, "field 'remeberTextView' and method 'remeberTextViewClick'");
    target.remeberTextView = finder.castView(view, R.id.remeberTextView, "field 'remeberTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.remeberTextViewClick();
        }
      });
    view = finder.findRequiredView(source, R.id.passwordErrorNotifyLinearLayout, "field 'passwordErrorNotifyLinearLayout'");
    target.passwordErrorNotifyLinearLayout = finder.castView(view, R.id.passwordErrorNotifyLinearLayout, "field 'passwordErrorNotifyLinearLayout'");
    view = finder.findRequiredView(source, R.id.passwordErrorNotifyTextView2, "field 'mFindPassrod' and method 'findPasswordClick'");
    target.mFindPassrod = finder.castView(view, R.id.passwordErrorNotifyTextView2, "field 'mFindPassrod'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.findPasswordClick();
        }
      });
    view = finder.findRequiredView(source, R.id.passwordErrorNotifyTextView1, "field 'mPasswordErrorNotifyTextView1'");
    target.mPasswordErrorNotifyTextView1 = finder.castView(view, R.id.passwordErrorNotifyTextView1, "field 'mPasswordErrorNotifyTextView1'");
    view = finder.findRequiredView(source, R.id.marginTextView, "field 'marginTextView'");
    target.marginTextView = finder.castView(view, R.id.marginTextView, "field 'marginTextView'");
  }

  /**
   * Must null exactly the fields that inject assigns; a view added to inject also needs a line
   * here, or the target keeps a reference to it.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mPhoneEditText = null;
    target.mPwdEditText = null;
    target.commitButton = null;
    target.remeberTextView = null;
    target.passwordErrorNotifyLinearLayout = null;
    target.mFindPassrod = null;
    target.mPasswordErrorNotifyTextView1 = null;
    target.marginTextView = null;
  }
}
