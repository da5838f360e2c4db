/*
 * Binds the five views of one voucher row to the fields of VoucherAdapter.ViewHolder, and clears
 * them again. The holder's constructor calls ButterKnife.inject with the inflated row, which
 * reaches inject here. onBindViewHolder then writes the amount, expiry date, visibility and alpha
 * into these fields.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ExVoucherNoUseFragment$VoucherAdapter$ViewHolder$$ViewInjector<T extends ExVoucherNoUseFragment.VoucherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The source is the row view, so ids are found among its descendants; every field is required,
   * so a row layout lacking one of these ids, or holding a view of another type there, fails with
   * the field named in the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.balance_textView, "field 'mBalanceTextView'");
    target.mBalanceTextView = (TextView) finder.castView(view, R.id.balance_textView, "field 'mBalanceTextView'");
    view = (View) finder.findRequiredView(source, R.id.validity_textView, "field 'mValidityTextView'");
    target.mValidityTextView = (TextView) finder.castView(view, R.id.validity_textView, "field 'mValidityTextView'");
    view = (View) finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = (TextView) finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = (View) finder.findRequiredView(source, R.id.itemstate_view, "field 'mStateIconView'");
    target.mStateIconView = (ImageView) finder.castView(view, R.id.itemstate_view, "field 'mStateIconView'");
    view = (View) finder.findRequiredView(source, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
    target.mVoucharBgLayout = (FrameLayout) finder.castView(view, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
  }

  /**
   * Clears all five references that inject set; the holder's own itemView field is left as it is.
   */
  @Override public void reset(T target) {
    target.mBalanceTextView = null;
    target.mValidityTextView = null;
    target.mMsgTextView = null;
    target.mStateIconView = null;
    target.mVoucharBgLayout = null;
  }
}
