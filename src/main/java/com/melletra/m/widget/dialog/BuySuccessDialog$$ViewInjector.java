/*
 * Binds the views in BuySuccessDialog's layout to the dialog's package-private fields and sends
 * taps on its two action buttons to the dialog's handler methods. Every lookup is required, so
 * inject only works once the dialog's content view is set; a missing id throws with the quoted
 * field description. reset nulls the same seven fields that inject assigned.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class BuySuccessDialog$$ViewInjector<T extends BuySuccessDialog> implements ButterKnife.Injector<T> {
  /**
   * target is final so the anonymous listeners can call back into it after inject returns; source
   * is the dialog itself, and the finder searches its view tree.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.msg_hintTextView, "field 'mMsgHintTextView'");
    target.mMsgHintTextView = finder.castView(view, R.id.msg_hintTextView, "field 'mMsgHintTextView'");
    view = finder.findRequiredView(source, R.id.touziInfoTextView, "field 'mTouziInfoTextView'");
    target.mTouziInfoTextView = finder.castView(view, R.id.touziInfoTextView, "field 'mTouziInfoTextView'");
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
    // Kept as a plain View, so no cast is made; the dialog attaches its own close listener to it
    // rather than an annotated handler.
    target.mCloseTextView = view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton' and method 'onSureClick'");
    target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap gives one onSureClick
    // and one dismiss.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onSureClick();
        }
      });
    view = finder.findRequiredView(source, R.id.positiveTwoButton, "field 'mPositiveTwoButton' and method 'onOtherClick'");
    target.mPositiveTwoButton = finder.castView(view, R.id.positiveTwoButton, "field 'mPositiveTwoButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          // The clicked view is passed on because onOtherClick reads the Integer tag the dialog
          // put on it.
          target.onOtherClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.msg_imglayout, "field 'mMsgImglayout'");
    target.mMsgImglayout = view;
  }

  @Override public void reset(T target) {
    target.mMsgTextView = null;
    target.mMsgHintTextView = null;
    target.mTouziInfoTextView = null;
    target.mCloseTextView = null;
    target.mPositiveButton = null;
    target.mPositiveTwoButton = null;
    target.mMsgImglayout = null;
  }
}
