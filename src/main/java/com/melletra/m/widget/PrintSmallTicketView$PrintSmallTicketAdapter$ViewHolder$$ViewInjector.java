/*
 * Binds a row holder's two text fields and its divider view to views found by id in the given
 * source, and reset nulls them again. The divider needs no cast because its field is a plain View,
 * so only findRequiredView is used for it.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class PrintSmallTicketView$PrintSmallTicketAdapter$ViewHolder$$ViewInjector<T extends com.melletra.m.widget.PrintSmallTicketView.PrintSmallTicketAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.nameTextView = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'"), R.id.nameTextView, "field 'nameTextView'");
    target.moneyTextView = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.moneyTextView, "field 'moneyTextView'"), R.id.moneyTextView, "field 'moneyTextView'");
    target.mlineView = (View) finder.findRequiredView(source, R.id.lineView, "field 'mlineView'");
  }

  @Override public void reset(T target) {
    target.nameTextView = null;
    target.moneyTextView = null;
    target.mlineView = null;
  }
}
