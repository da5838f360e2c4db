/*
 * Fills the five view fields of one voucher row holder from its inflated item view, looking each
 * up by id and casting it to the field's declared type. reset nulls the same five fields and
 * nothing else.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ExVoucherOverFragment$VoucherAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.ExVoucherOverFragment.VoucherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The source is the row's item view handed over by the holder's constructor; a missing id
    // makes injection fail with an error naming the field, so item_ex_voucher must hold all five
    // ids.
    view = finder.findRequiredView(source, R.id.balance_textView, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.balance_textView, "field 'mBalanceTextView'");
    view = finder.findRequiredView(source, R.id.validity_textView, "field 'mValidityTextView'");
    target.mValidityTextView = finder.castView(view, R.id.validity_textView, "field 'mValidityTextView'");
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.itemstate_view, "field 'mStateIconView'");
    target.mStateIconView = finder.castView(view, R.id.itemstate_view, "field 'mStateIconView'");
    view = finder.findRequiredView(source, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
    target.mVoucharBgLayout = finder.castView(view, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
  }

  /**
   * Only the injected fields are cleared; the holder's rootView is not among them and keeps its
   * reference to the row view.
   */
  @Override public void reset(T target) {
    target.mBalanceTextView = null;
    target.mValidityTextView = null;
    target.mMsgTextView = null;
    target.mStateIconView = null;
    target.mVoucharBgLayout = null;
  }
}
