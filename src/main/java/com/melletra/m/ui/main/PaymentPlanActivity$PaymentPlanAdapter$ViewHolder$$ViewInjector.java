/*
 * Binds the five text views of one payment plan row to a ViewHolder's fields, and reset releases
 * them. The ViewHolder constructor runs this injection with the freshly inflated row as source. So
 * every row has its fields filled before the adapter binds plan data into them.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class PaymentPlanActivity$PaymentPlanAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.main.PaymentPlanActivity.PaymentPlanAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Lookups search only inside the row view passed as source. Ids need to be unique within one
    // row layout, not across the whole list.
    view = finder.findRequiredView(source, R.id.currentnum_textView, "field 'mNumView'");
    target.mNumView = finder.castView(view, R.id.currentnum_textView, "field 'mNumView'");
    view = finder.findRequiredView(source, R.id.predictdate_textView, "field 'mPredictView'");
    target.mPredictView = finder.castView(view, R.id.predictdate_textView, "field 'mPredictView'");
    view = finder.findRequiredView(source, R.id.state_textView, "field 'mStateView'");
    target.mStateView = finder.castView(view, R.id.state_textView, "field 'mStateView'");
    view = finder.findRequiredView(source, R.id.remoney_textView, "field 'mRemoneyView'");
    target.mRemoneyView = finder.castView(view, R.id.remoney_textView, "field 'mRemoneyView'");
    view = finder.findRequiredView(source, R.id.surplusprincipal_textView, "field 'mSurplusView'");
    target.mSurplusView = finder.castView(view, R.id.surplusprincipal_textView, "field 'mSurplusView'");
  }

  @Override public void reset(T target) {
    target.mNumView = null;
    target.mPredictView = null;
    target.mStateView = null;
    target.mRemoneyView = null;
    target.mSurplusView = null;
  }
}
