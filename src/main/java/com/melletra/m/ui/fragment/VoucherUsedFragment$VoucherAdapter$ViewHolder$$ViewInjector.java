/*
 * Looks up the six row views of a VoucherUsedFragment voucher item by id (amount, validity, name,
 * state icon and two hint lines), casts each to its field type and stores it in the holder; reset
 * clears them.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class VoucherUsedFragment$VoucherAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.VoucherUsedFragment.VoucherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Every lookup is required: an id missing from item_voucher fails at holder creation, since
    // the ViewHolder constructor calls inject, with the field named in the exception.
    view = finder.findRequiredView(source, R.id.balance_textView, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.balance_textView, "field 'mBalanceTextView'");
    view = finder.findRequiredView(source, R.id.validity_textView, "field 'mValidityTextView'");
    target.mValidityTextView = finder.castView(view, R.id.validity_textView, "field 'mValidityTextView'");
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.itemstate_view, "field 'mItemStateView'");
    target.mItemStateView = finder.castView(view, R.id.itemstate_view, "field 'mItemStateView'");
    view = finder.findRequiredView(source, R.id.hint, "field 'mMsgHintTextView'");
    target.mMsgHintTextView = finder.castView(view, R.id.hint, "field 'mMsgHintTextView'");
    view = finder.findRequiredView(source, R.id.hint2, "field 'mMsgHint2TextView'");
    target.mMsgHint2TextView = finder.castView(view, R.id.hint2, "field 'mMsgHint2TextView'");
  }

  @Override public void reset(T target) {
    // Clearing the fields lets the holder stop referencing its row views.
    target.mBalanceTextView = null;
    target.mValidityTextView = null;
    target.mMsgTextView = null;
    target.mItemStateView = null;
    target.mMsgHintTextView = null;
    target.mMsgHint2TextView = null;
  }
}
