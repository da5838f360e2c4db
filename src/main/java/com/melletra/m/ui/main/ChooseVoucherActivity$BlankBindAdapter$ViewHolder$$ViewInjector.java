/*
 * Binds the views of one voucher row to a ChooseVoucherActivity adapter ViewHolder when the holder
 * is built, and nulls them on reset. Text views and the check image are cast to their field types,
 * while the background layout and the usability marker are kept as plain views. Fields and ids do
 * not pair by name: mBalanceTextView comes from R.id.name and mValidityTextView comes from
 * R.id.actionName.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ChooseVoucherActivity$BlankBindAdapter$ViewHolder$$ViewInjector<T extends ChooseVoucherActivity.BlankBindAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The ViewHolder constructor calls this with the inflated row as source, so every id here must
   * exist in item_choose_voucher or the lookup fails for that row.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mBalanceTextView'");
    target.mBalanceTextView = finder.castView(view, R.id.name, "field 'mBalanceTextView'");
    view = finder.findRequiredView(source, R.id.tagTextView, "field 'mTagTextView'");
    target.mTagTextView = finder.castView(view, R.id.tagTextView, "field 'mTagTextView'");
    view = finder.findRequiredView(source, R.id.vouchar_layout, "field 'mVoucharLayout'");
    // No cast is needed, because the field is a plain View that is used only for its background.
    target.mVoucharLayout = view;
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'mInfoTextView'");
    target.mInfoTextView = finder.castView(view, R.id.infoTextView, "field 'mInfoTextView'");
    view = finder.findRequiredView(source, R.id.info2TextView, "field 'mInfo2TextView'");
    target.mInfo2TextView = finder.castView(view, R.id.info2TextView, "field 'mInfo2TextView'");
    view = finder.findRequiredView(source, R.id.actionName, "field 'mValidityTextView'");
    target.mValidityTextView = finder.castView(view, R.id.actionName, "field 'mValidityTextView'");
    view = finder.findRequiredView(source, R.id.isCanUseView, "field 'mIsCanUseView'");
    target.mIsCanUseView = view;
    view = finder.findRequiredView(source, R.id.checkBoxImageView, "field 'mcheckBoxImageView'");
    target.mcheckBoxImageView = finder.castView(view, R.id.checkBoxImageView, "field 'mcheckBoxImageView'");
  }

  /**
   * Clears all eight bound fields; the row's own click listener is not touched.
   */
  @Override public void reset(T target) {
    target.mBalanceTextView = null;
    target.mTagTextView = null;
    target.mVoucharLayout = null;
    target.mInfoTextView = null;
    target.mInfo2TextView = null;
    target.mValidityTextView = null;
    target.mIsCanUseView = null;
    target.mcheckBoxImageView = null;
  }
}
