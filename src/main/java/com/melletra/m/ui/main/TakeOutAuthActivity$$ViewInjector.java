/*
 * Looks up each required view in the source by id and casts it into the matching field on the
 * target. For the resend-code and next buttons it also attaches a debounced click listener that
 * calls back into the target. inject must run after the layout has been set, because
 * findRequiredView fails when an id is absent. reset clears the same fields so the target stops
 * holding the views.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class TakeOutAuthActivity$$ViewInjector<T extends TakeOutAuthActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.code_editText, "field 'mPhoneCodeEditText'");
    target.mPhoneCodeEditText = finder.castView(view, R.id.code_editText, "field 'mPhoneCodeEditText'");
    view = finder.findRequiredView(source, R.id.password_editText, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.password_editText, "field 'mPasswordEditText'");
    // The description names both the field and the click method, so a failed lookup reports which
    // binding needed the view. The one view instance then receives both the field assignment and
    // the listener.
    view = finder.findRequiredView(source, R.id.code_get, "field 'mGetPhoneCode' and method 'codeGetButtonClick'");
    target.mGetPhoneCode = finder.castView(view, R.id.code_get, "field 'mGetPhoneCode'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // dispatched, so a quick double tap runs codeGetButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.codeGetButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextButtonClick'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.nextButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.value_textView, "field 'mValueTextView'");
    target.mValueTextView = finder.castView(view, R.id.value_textView, "field 'mValueTextView'");
    view = finder.findRequiredView(source, R.id.moneyValue, "field 'mMoneyValue'");
    target.mMoneyValue = finder.castView(view, R.id.moneyValue, "field 'mMoneyValue'");
  }

  /**
   * Nulls exactly the fields that inject assigned. The click listeners stay attached to the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mMsgTextView = null;
    target.mPhoneCodeEditText = null;
    target.mPasswordEditText = null;
    target.mGetPhoneCode = null;
    target.mNextButton = null;
    target.mValueTextView = null;
    target.mMoneyValue = null;
  }
}
