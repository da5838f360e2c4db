/*
 * Binds the views of the payment-password layout to the package-visible fields of
 * JiaoYiPwdDialog.Builder when the builder calls ButterKnife.inject on its inflated layout, and
 * clears them again on reset. Every lookup uses findRequiredView, so a layout missing any of the
 * six ids fails at injection time, and the quoted text names the field in the error.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;
import com.melletra.m.widget.AutoScaleTextView;

public class JiaoYiPwdDialog$Builder$$ViewInjector<T extends JiaoYiPwdDialog.Builder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
    // The close view is stored without castView because the target field is declared as a plain
    // View.
    target.mCloseTextView = view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton'");
    target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    view = finder.findRequiredView(source, R.id.needmoney_textView, "field 'needmoney_textView'");
    target.needmoney_textView = finder.castView(view, R.id.needmoney_textView, "field 'needmoney_textView'");
    view = finder.findRequiredView(source, R.id.money_textView, "field 'money_textView'");
    target.money_textView = finder.castView(view, R.id.money_textView, "field 'money_textView'");
    view = finder.findRequiredView(source, R.id.forgetTextView, "field 'mForgetTextView'");
    target.mForgetTextView = finder.castView(view, R.id.forgetTextView, "field 'mForgetTextView'");
  }

  /**
   * Only the field references are cleared; listeners the builder later put on these views stay
   * attached to them.
   */
  @Override public void reset(T target) {
    target.mCloseTextView = null;
    target.mEditText = null;
    target.mPositiveButton = null;
    target.needmoney_textView = null;
    target.money_textView = null;
    target.mForgetTextView = null;
  }
}
