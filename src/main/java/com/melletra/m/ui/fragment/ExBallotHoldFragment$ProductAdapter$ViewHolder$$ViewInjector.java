/*
 * Binds the five text views of one list row to a ProductAdapter.ViewHolder. inject resolves title,
 * amount, percent, ballot time and state by id inside the row view passed as source, and casts
 * each to TextView. reset clears them. ViewHolder's constructor runs inject on its row, so every
 * inflated item_invest_record row must hold all five ids.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class ExBallotHoldFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.ui.fragment.ExBallotHoldFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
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
   * Nulling the fields releases the row's views; bindItem writes to these fields, so they must be
   * injected again before it runs.
   */
  @Override public void reset(T target) {
    target.mTitleTextView = null;
    target.mAmountTextView = null;
    target.mPercentTextView = null;
    target.mBallotTimeTextView = null;
    target.mStateTextView = null;
  }
}
