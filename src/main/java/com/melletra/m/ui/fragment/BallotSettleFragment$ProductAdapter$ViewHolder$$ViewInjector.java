/*
 * Binds a list row's five text views (title, amount, percent, time and state) to a row holder by
 * looking each id up in the row view and casting it to TextView. Reset clears all five fields.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class BallotSettleFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends BallotSettleFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  /**
   * All five ids are required; a row layout without one of them makes ButterKnife fail, naming the
   * missing field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'");
    target.mAmountTextView = (TextView) finder.castView(view, R.id.amount, "field 'mAmountTextView'");
    view = finder.findRequiredView(source, R.id.percent, "field 'mPercentTextView'");
    target.mPercentTextView = (TextView) finder.castView(view, R.id.percent, "field 'mPercentTextView'");
    view = finder.findRequiredView(source, R.id.ballot_time, "field 'mBallotTimeTextView'");
    target.mBallotTimeTextView = (TextView) finder.castView(view, R.id.ballot_time, "field 'mBallotTimeTextView'");
    view = finder.findRequiredView(source, R.id.state, "field 'mStateTextView'");
    target.mStateTextView = (TextView) finder.castView(view, R.id.state, "field 'mStateTextView'");
  }

  /**
   * Nulling the fields lets the holder drop its references to the row's views.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mAmountTextView = null;
    target.mPercentTextView = null;
    target.mBallotTimeTextView = null;
    target.mStateTextView = null;
  }
}
