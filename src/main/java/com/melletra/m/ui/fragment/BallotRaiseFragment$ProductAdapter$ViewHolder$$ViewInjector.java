/*
 * Binds the five TextViews of one ballot record row to the fields of ProductAdapter.ViewHolder and
 * clears them again.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class BallotRaiseFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends BallotRaiseFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Called from the ViewHolder constructor with the inflated row as source, so all five ids must
   * exist in the row layout; ButterKnife throws with the quoted field name if an id is missing or
   * is not a TextView.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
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

  /**
   * Clears every field that inject set, in the same set of five, so a field added to one method
   * needs adding to the other.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mAmountTextView = null;
    target.mPercentTextView = null;
    target.mBallotTimeTextView = null;
    target.mStateTextView = null;
  }
}
