/*
 * Binds ResetPhoneActivity's toolbar, phone input, confirm button and hint text from the layout,
 * and sends clicks on the pay_button view to onSureButton. Each lookup is required, so a layout
 * that lacks one of these ids makes inject fail with an exception. Reset clears all four fields.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ResetPhoneActivity$$ViewInjector<T extends ResetPhoneActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mCEditText = finder.castView((View) finder.findRequiredView(source, R.id.phone_editText, "field 'mCEditText'"), R.id.phone_editText, "field 'mCEditText'");
    // In the layout the confirm button uses the pay_button id, and that one view is both stored in
    // mSureButton and given the listener.
    view = finder.findRequiredView(source, R.id.pay_button, "field 'mSureButton' and method 'onSureButton'");
    target.mSureButton = finder.castView(view, R.id.pay_button, "field 'mSureButton'");
    // Taps in quick succession are ignored, so a double tap does not send two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSureButton();
      }
    });
    target.mHintTextView = finder.castView((View) finder.findRequiredView(source, R.id.hintTextView, "field 'mHintTextView'"), R.id.hintTextView, "field 'mHintTextView'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mCEditText = null;
    target.mSureButton = null;
    target.mHintTextView = null;
  }
}
