/*
 * Binds the views of ChangePhoneActivity's layout to its fields and routes taps to its handlers
 * when ButterKnife.inject runs. inject looks each id up in source and casts it into the matching
 * field. It wraps the next button and the code button in DebouncingOnClickListener so rapid repeat
 * taps are dropped, and reset clears the six fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ChangePhoneActivity$$ViewInjector<T extends com.melletra.m.ui.main.ChangePhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that message, so a layout missing any of these ids fails here rather than later
    // through a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_editText, "field 'mNewEditText'");
    target.mNewEditText = finder.castView(view, R.id.new_editText, "field 'mNewEditText'");
    view = finder.findRequiredView(source, R.id.new2_editText, "field 'mNew2EditText'");
    target.mNew2EditText = finder.castView(view, R.id.new2_editText, "field 'mNew2EditText'");
    view = finder.findRequiredView(source, R.id.code_editText, "field 'mCodeEditText'");
    target.mCodeEditText = finder.castView(view, R.id.code_editText, "field 'mCodeEditText'");
    // One lookup supplies both the field and the click target, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextButtonClick'");
    target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.code_get, "field 'mGetPhoneCodeButton' and method 'getPhoneCodeClick'");
    target.mGetPhoneCodeButton = finder.castView(view, R.id.code_get, "field 'mGetPhoneCodeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getPhoneCodeClick();
        }
      });
  }

  /**
   * Nulling the fields leaves the listeners set in inject attached to their views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mNewEditText = null;
    target.mNew2EditText = null;
    target.mCodeEditText = null;
    target.mNextButton = null;
    target.mGetPhoneCodeButton = null;
  }
}
