/*
 * Binds the reset-by-phone-code screen's views to the activity's fields and wires three click
 * handlers, as a ButterKnife injector. ButterKnife.inject(this) in the activity calls inject,
 * which finds each view by id in source, casts it to the field's type and stores it on target.
 * reset clears those fields again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ResetPhoneCodePwdActivity$$ViewInjector<T extends com.melletra.m.ui.main.ResetPhoneCodePwdActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required, so a layout that lacks any of these ids fails here instead of
     * leaving a null field. The quoted text only names the field and method for that error
     * message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
      target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
      view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
      target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
      view = finder.findRequiredView(source, R.id.imgcodeLayout, "field 'mImgCodeLayout'");
      // No cast is needed because mImgCodeLayout is declared as a plain View.
      target.mImgCodeLayout = view;
      view = finder.findRequiredView(source, R.id.code_editText, "field 'mPhoneCodeEditText'");
      target.mPhoneCodeEditText = finder.castView(view, R.id.code_editText, "field 'mPhoneCodeEditText'");
      view = finder.findRequiredView(source, R.id.imgcode_editText, "field 'mImgCodeEditText'");
      target.mImgCodeEditText = finder.castView(view, R.id.imgcode_editText, "field 'mImgCodeEditText'");
      view = finder.findRequiredView(source, R.id.imgcode_get, "field 'mImgcodeImageView' and method 'imgCodeGetButtonClick'");
      target.mImgcodeImageView = finder.castView(view, R.id.imgcode_get, "field 'mImgcodeImageView'");
      // The debouncing listener drops repeat taps that arrive before the first one has been
      // handled, so a quick double tap does not run the handler twice.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.imgCodeGetButtonClick();
          }
        });
      view = finder.findRequiredView(source, R.id.code_get, "field 'mGetPhoneCode' and method 'codeGetButtonClick'");
      target.mGetPhoneCode = finder.castView(view, R.id.code_get, "field 'mGetPhoneCode'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.codeGetButtonClick();
          }
        });
      view = finder.findRequiredView(source, R.id.next_button, "field 'mNextButton' and method 'nextButtonClick'");
      target.mNextButton = finder.castView(view, R.id.next_button, "field 'mNextButton'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.nextButtonClick();
          }
        });
    }

    /**
     * Only the fields are set to null here; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
      target.mToolbar = null;
      target.mMsgTextView = null;
      target.mImgCodeLayout = null;
      target.mPhoneCodeEditText = null;
      target.mImgCodeEditText = null;
      target.mImgcodeImageView = null;
      target.mGetPhoneCode = null;
      target.mNextButton = null;
    }
  }
