/*
 * Binds the five text fields of a record row holder to the views with matching ids in a row view,
 * and sets them back to null in reset; the fragment's ViewHolder constructor reaches inject
 * through ButterKnife.inject.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

// Generated code from Butter Knife. Do not modify!
public class BallotHoldFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.BallotHoldFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up, then cast to the field's type; a missing id makes findRequiredView
    // fail with the quoted field name in its message.
    target.mTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
    target.mAmountTextView = finder.castView((View) finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'"), R.id.amount, "field 'mAmountTextView'");
    target.mPercentTextView = finder.castView((View) finder.findRequiredView(source, R.id.percent, "field 'mPercentTextView'"), R.id.percent, "field 'mPercentTextView'");
    target.mBallotTimeTextView = finder.castView((View) finder.findRequiredView(source, R.id.ballot_time, "field 'mBallotTimeTextView'"), R.id.ballot_time, "field 'mBallotTimeTextView'");
    target.mStateTextView = finder.castView((View) finder.findRequiredView(source, R.id.state, "field 'mStateTextView'"), R.id.state, "field 'mStateTextView'");
  }

  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mAmountTextView = null;
    target.mPercentTextView = null;
    target.mBallotTimeTextView = null;
    target.mStateTextView = null;
  }
}
