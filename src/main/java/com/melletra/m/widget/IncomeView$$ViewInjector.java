/*
 * Binds the two view fields of an IncomeView from an inflated source: inject looks up each id as a
 * required view and casts it into its field, and reset sets both fields back to null.
 */
package com.melletra.m.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class IncomeView$$ViewInjector<T extends IncomeView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
    target.pinnedSectionListView = finder.castView(view, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
    view = finder.findRequiredView(source, R.id.llRefresh, "field 'llRefresh'");
    target.llRefresh = finder.castView(view, R.id.llRefresh, "field 'llRefresh'");
  }

  @Override public void reset(T target) {
    target.pinnedSectionListView = null;
    target.llRefresh = null;
  }
}
