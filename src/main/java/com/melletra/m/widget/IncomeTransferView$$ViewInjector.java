/*
 * Binds the PinnedSectionListView of an IncomeTransferView by id, throwing at inject time if the
 * layout lacks it; reset drops the reference.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class IncomeTransferView$$ViewInjector<T extends IncomeTransferView> implements ButterKnife.Injector<T> {
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
    target.pinnedSectionListView = finder.castView(view, R.id.pinnedSectionListView, "field 'pinnedSectionListView'");
  }

  public void reset(T target) {
    target.pinnedSectionListView = null;
  }
}
