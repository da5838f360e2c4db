/*
 * Fills the five text fields of a list row holder from its item view. For each id, inject finds
 * the required view in source, casts it to the field's type and stores it on target, in the order
 * title, amount, percent, ballot time, state, and reset nulls the same five fields. The holder's
 * constructor runs inject on its own item view, so a row layout lacking any of these ids fails
 * when the holder is created.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import com.melletra.m.R;

public class ExBallotSettleFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.ExBallotSettleFragment.ProductAdapter.ViewHolder> implements butterknife.ButterKnife.Injector<T> {
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.percent, "field 'mPercentTextView'");
    target.mPercentTextView = finder.castView(view, R.id.percent, "field 'mPercentTextView'");
    view = finder.findRequiredView(source, R.id.ballot_time, "field 'mBallotTimeTextView'");
    target.mBallotTimeTextView = finder.castView(view, R.id.ballot_time, "field 'mBallotTimeTextView'");
    view = finder.findRequiredView(source, R.id.state, "field 'mStateTextView'");
    target.mStateTextView = finder.castView(view, R.id.state, "field 'mStateTextView'");
  }

  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mAmountTextView = null;
    target.mPercentTextView = null;
    target.mBallotTimeTextView = null;
    target.mStateTextView = null;
  }
}
