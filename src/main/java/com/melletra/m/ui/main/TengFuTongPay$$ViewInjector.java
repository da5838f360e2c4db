/*
 * Binds eleven views of a TengFuTongPay screen to its fields by id, and wires two click handlers
 * into it. inject finds each required view in the source through the Finder, casts it and stores
 * it in the matching target field. For the pay view and the send-code view it also attaches a
 * debouncing listener that calls back into the target. reset nulls the same eleven fields. inject
 * has to run after the layout holding these ids is in place, because findRequiredView throws for a
 * missing id.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class TengFuTongPay$$ViewInjector<T extends com.melletra.m.ui.main.TengFuTongPay> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.phoneEditText, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.phoneEditText, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.orderTextView, "field 'mOrderTextView'");
    target.mOrderTextView = finder.castView(view, R.id.orderTextView, "field 'mOrderTextView'");
    view = finder.findRequiredView(source, R.id.moneyTextView, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.moneyTextView, "field 'mMoneyTextView'");
    view = finder.findRequiredView(source, R.id.bankCountTextView, "field 'mBankCountTextView'");
    target.mBankCountTextView = finder.castView(view, R.id.bankCountTextView, "field 'mBankCountTextView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.nameTextView, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.identifyTextView, "field 'mIdentifyTextView'");
    target.mIdentifyTextView = finder.castView(view, R.id.identifyTextView, "field 'mIdentifyTextView'");
    // The description names both the field and the click method, so a failed lookup reports both
    // bindings that depend on this id.
    view = finder.findRequiredView(source, R.id.payTextView, "field 'mPayTextView' and method 'onClick'");
    target.mPayTextView = finder.castView(view, R.id.payTextView, "field 'mPayTextView'");
    // The listener goes on the found view itself. The debouncing base drops extra taps that arrive
    // before it re-arms, so a double tap calls onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sendTextVeiw, "field 'mSendTextVeiw'");
    target.mSendTextVeiw = finder.castView(view, R.id.sendTextVeiw, "field 'mSendTextVeiw'");
    // The send-code binding follows the same find, cast and listen pattern as the pay view. Its
    // handler is onSendCertifyNumClick.
    view = finder.findRequiredView(source, R.id.sendCertifynumTextView, "field 'mSendCertifynumTextView' and method 'onSendCertifyNumClick'");
    target.mSendCertifynumTextView = finder.castView(view, R.id.sendCertifynumTextView, "field 'mSendCertifynumTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSendCertifyNumClick();
        }
      });
  }

  /**
   * Only the field references are dropped here. The click listeners set in inject stay attached to
   * the views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mEditText = null;
    target.mPhoneEditText = null;
    target.mOrderTextView = null;
    target.mMoneyTextView = null;
    target.mBankCountTextView = null;
    target.mNameTextView = null;
    target.mIdentifyTextView = null;
    target.mPayTextView = null;
    target.mSendTextVeiw = null;
    target.mSendCertifynumTextView = null;
  }
}
