/*
 * Binds the five TextViews of an IncomeMyAssest by id into the target's package-visible fields,
 * with no click handlers wired; reset sets all five back to null.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class IncomeMyAssest$$ViewInjector<T extends IncomeMyAssest> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the inflated layout and names the field in the
    // message, so a layout lacking any of the five ids fails at inject time.
    view = finder.findRequiredView(source, R.id.tvPlanTipTextView, "field 'tvPlanTipTextView'");
    target.tvPlanTipTextView = finder.castView(view, R.id.tvPlanTipTextView, "field 'tvPlanTipTextView'");
    view = finder.findRequiredView(source, R.id.tvPlanMoneyTextView, "field 'tvPlanMoneyTextView'");
    target.tvPlanMoneyTextView = finder.castView(view, R.id.tvPlanMoneyTextView, "field 'tvPlanMoneyTextView'");
    view = finder.findRequiredView(source, R.id.frozeMoneyTextView, "field 'frozeMoneyTextView'");
    target.frozeMoneyTextView = finder.castView(view, R.id.frozeMoneyTextView, "field 'frozeMoneyTextView'");
    view = finder.findRequiredView(source, R.id.sumIncomeTextView, "field 'sumIncomeTextView'");
    target.sumIncomeTextView = finder.castView(view, R.id.sumIncomeTextView, "field 'sumIncomeTextView'");
    view = finder.findRequiredView(source, R.id.yIncomeTextView, "field 'yIncomeTextView'");
    target.yIncomeTextView = finder.castView(view, R.id.yIncomeTextView, "field 'yIncomeTextView'");
  }

  /**
   * Any later use of these fields before another inject dereferences null.
   */
  public void reset(T target) {
    target.tvPlanTipTextView = null;
    target.tvPlanMoneyTextView = null;
    target.frozeMoneyTextView = null;
    target.sumIncomeTextView = null;
    target.yIncomeTextView = null;
  }
}
