/*
 * Binds the ten view fields of a YiBaoPay activity to views found by id in the given source, and
 * wires the pay and send-code views to the activity's click methods. inject must run after the
 * layout holding these ids is in place, and reset clears the same fields again. Each lookup passes
 * a description string that the finder uses in its report if the id is missing or the view has the
 * wrong type.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class YiBaoPay$$ViewInjector<T extends YiBaoPay> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up as required, so an absent id stops injection instead of leaving the
    // field null; castView then checks the view against the field's type.
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.editText, "field 'mEditText'"), R.id.editText, "field 'mEditText'");
    target.mPhoneEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.phoneEditText, "field 'mPhoneEditText'"), R.id.phoneEditText, "field 'mPhoneEditText'");
    target.mMoneyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.moneyTextView, "field 'mMoneyTextView'"), R.id.moneyTextView, "field 'mMoneyTextView'");
    target.mBankCountTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bankCountTextView, "field 'mBankCountTextView'"), R.id.bankCountTextView, "field 'mBankCountTextView'");
    target.mNameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.nameTextView, "field 'mNameTextView'"), R.id.nameTextView, "field 'mNameTextView'");
    target.mIdentifyTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.identifyTextView, "field 'mIdentifyTextView'"), R.id.identifyTextView, "field 'mIdentifyTextView'");
    View view;
    // The shared local view keeps the looked-up view, so the same instance gets both the field
    // assignment and the click listener.
    view = (View) finder.findRequiredView(source, R.id.payTextView, "field 'mPayTextView' and method 'onClick'");
    target.mPayTextView = (TextView) finder.castView(view, R.id.payTextView, "field 'mPayTextView'");
    // The debouncing listener ignores further clicks until its re-enable has been posted on the
    // main thread, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.mSendTextVeiw = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sendTextVeiw, "field 'mSendTextVeiw'"), R.id.sendTextVeiw, "field 'mSendTextVeiw'");
    view = (View) finder.findRequiredView(source, R.id.sendCertifynumTextView, "field 'mSendCertifynumTextView' and method 'onSendCertifyNumClick'");
    target.mSendCertifynumTextView = (LinearLayout) finder.castView(view, R.id.sendCertifynumTextView, "field 'mSendCertifynumTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSendCertifyNumClick();
      }
    });
  }

  /**
   * Sets every field injected above back to null, including the two clickable ones; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mEditText = null;
    target.mPhoneEditText = null;
    target.mMoneyTextView = null;
    target.mBankCountTextView = null;
    target.mNameTextView = null;
    target.mIdentifyTextView = null;
    target.mPayTextView = null;
    target.mSendTextVeiw = null;
    target.mSendCertifynumTextView = null;
  }
}
