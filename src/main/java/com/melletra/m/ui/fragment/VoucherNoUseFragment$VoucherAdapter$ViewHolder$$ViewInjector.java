/*
 * Binds the seven views of one voucher row into a VoucherAdapter.ViewHolder and clears them again.
 * inject finds each view by id in the row passed as source, casts it to the holder field's type
 * and stores it; the holder runs this from its constructor, so every field is set before the
 * adapter binds data to it. reset sets all seven fields back to null, dropping the holder's hold
 * on the row's views. Every lookup is required, so a row layout missing any of these ids fails at
 * inject time with the field named in the message.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class VoucherNoUseFragment$VoucherAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.VoucherNoUseFragment.VoucherAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The two text hints under the ids hint and hint2 are bound to separate fields, and bindHolder
    // fills them with the remark and the usage limit.
    view = finder.findRequiredView(source, R.id.balance_textView, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.balance_textView, "field 'mBalanceTextView'");
    view = finder.findRequiredView(source, R.id.validity_textView, "field 'mValidityTextView'");
    target.mValidityTextView = finder.castView(view, R.id.validity_textView, "field 'mValidityTextView'");
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.hint, "field 'mMsgHintTextView'");
    target.mMsgHintTextView = finder.castView(view, R.id.hint, "field 'mMsgHintTextView'");
    view = finder.findRequiredView(source, R.id.hint2, "field 'mMsgHint2TextView'");
    target.mMsgHint2TextView = finder.castView(view, R.id.hint2, "field 'mMsgHint2TextView'");
    view = finder.findRequiredView(source, R.id.itemstate_view, "field 'mItemStateView'");
    target.mItemStateView = finder.castView(view, R.id.itemstate_view, "field 'mItemStateView'");
    view = finder.findRequiredView(source, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
    target.mVoucharBgLayout = finder.castView(view, R.id.vouchar_layout, "field 'mVoucharBgLayout'");
  }

  /**
   * Only the seven injected fields are reset; the holder's rootView is not touched here.
   */
  @Override public void reset(T target) {
    target.mBalanceTextView = null;
    target.mValidityTextView = null;
    target.mMsgTextView = null;
    target.mMsgHintTextView = null;
    target.mMsgHint2TextView = null;
    target.mItemStateView = null;
    target.mVoucharBgLayout = null;
  }
}
