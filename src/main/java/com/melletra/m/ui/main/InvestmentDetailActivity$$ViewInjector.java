/*
 * Binds the investment detail screen's views and click handlers onto an InvestmentDetailActivity
 * for ButterKnife. inject looks up each view id in the source through the Finder, casts it where
 * the target field has a view subtype, and assigns it to the activity's package-visible field.
 * Three layouts also get click listeners that call back into the activity. reset undoes only the
 * field assignments.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.InvestLiqueView;
import com.melletra.m.widget.Toolbar;

/**
 * ButterKnife finds this class by appending $$ViewInjector to the target's class name, so the name
 * must match the activity.
 */
public class InvestmentDetailActivity$$ViewInjector<T extends com.melletra.m.ui.main.InvestmentDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, and castView
    // reports a failed cast with the same text, so every id here must exist in the layout the
    // target inflated.
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'"), R.id.title_textView, "field 'mTitleTextView'");
    target.mPercentTextView = finder.castView((View) finder.findRequiredView(source, R.id.percent_textView, "field 'mPercentTextView'"), R.id.percent_textView, "field 'mPercentTextView'");
    target.mNumberTextView = finder.castView((View) finder.findRequiredView(source, R.id.number_textView, "field 'mNumberTextView'"), R.id.number_textView, "field 'mNumberTextView'");
    target.mHaveTextView = finder.castView((View) finder.findRequiredView(source, R.id.have_textView, "field 'mHaveTextView'"), R.id.have_textView, "field 'mHaveTextView'");
    target.mDateTextView = finder.castView((View) finder.findRequiredView(source, R.id.date_textView, "field 'mDateTextView'"), R.id.date_textView, "field 'mDateTextView'");
    target.mStateTextView = finder.castView((View) finder.findRequiredView(source, R.id.state_textView, "field 'mStateTextView'"), R.id.state_textView, "field 'mStateTextView'");
    // Both panel fields are declared as plain View, so no cast is needed.
    target.mContractPlayout = (View) finder.findRequiredView(source, R.id.contract_playout, "field 'mContractPlayout'");
    target.mPlanPlayout = (View) finder.findRequiredView(source, R.id.plan_playout, "field 'mPlanPlayout'");
    target.investLiqueView = finder.castView((View) finder.findRequiredView(source, R.id.investLiqueView, "field 'investLiqueView'"), R.id.investLiqueView, "field 'investLiqueView'");
    target.marginView = (View) finder.findRequiredView(source, R.id.marginView, "field 'marginView'");
    // This view does two jobs: it is cast into the contractLayout field and also gets a click
    // listener, which is why the description names both.
    view = finder.findRequiredView(source, R.id.contract_layout, "field 'contractLayout' and method 'contractLayoutClick'");
    target.contractLayout = finder.castView(view, R.id.contract_layout, "field 'contractLayout'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap opens the contract screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.contractLayoutClick();
      }
    });
    // detail_layout and plan_layout have no field, so the view is looked up only to attach a
    // listener.
    view = finder.findRequiredView(source, R.id.detail_layout, "method 'detailLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.detailLayoutClick();
      }
    });
    view = finder.findRequiredView(source, R.id.plan_layout, "method 'planLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.planLayoutClick();
      }
    });
  }

  /**
   * Only the fields are cleared, and the listeners set by inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mTitleTextView = null;
    target.mPercentTextView = null;
    target.mNumberTextView = null;
    target.mHaveTextView = null;
    target.mDateTextView = null;
    target.mStateTextView = null;
    target.mContractPlayout = null;
    target.mPlanPlayout = null;
    target.investLiqueView = null;
    target.marginView = null;
    target.contractLayout = null;
  }
}
