/*
 * Connects BuySuccessResultDialog's fields to the views in its result layout and gives the two
 * action buttons click handling that calls back into the dialog. inject must follow
 * setContentView, because each required lookup throws when its id is absent. reset clears all
 * seven fields afterwards.
 */
package com.melletra.m.widget.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class BuySuccessResultDialog$$ViewInjector<T extends BuySuccessResultDialog> implements ButterKnife.Injector<T> {
  /**
   * The finder looks ids up in source, the dialog, and casts them to each field's declared type.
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
    // The close view and the image layout stay untyped Views, so no cast step is needed for them.
    target.mCloseTextView = view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton' and method 'onSureClick'");
    target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    // A debounced listener: rapid repeat taps are ignored, so onSureClick, which dismisses, runs
    // once per burst.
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
          // Hands over the tapped view so the dialog can read the 0 or 1 tag stored on it.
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
