/*
 * Binds the nine view fields of a product row's ViewHolder to views in the item layout, and clears
 * them in reset, through ButterKnife's Injector contract. The ViewHolder constructor calls
 * ButterKnife.inject on the inflated row, which ends up here. Each field is found by id with
 * findRequiredView and cast with castView to its declared type. mTypeSoildView is the exception
 * and is kept as a plain View.
 */
package com.melletra.m.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class HomeFragment$ProductAdapter$ViewHolder$$ViewInjector<T extends HomeFragment.ProductAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * All lookups are required, so an item layout lacking any of these ids fails when the holder is
   * created. It does not leave a null field for onBindViewHolder to dereference later.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.typeSoildView, "field 'mTypeSoildView'");
    // mTypeSoildView is declared as View, so no cast is applied; onBindViewHolder only sets its
    // background colour.
    target.mTypeSoildView = view;
    view = finder.findRequiredView(source, R.id.number, "field 'mNumberTextView'");
    target.mNumberTextView = finder.castView(view, R.id.number, "field 'mNumberTextView'");
    view = finder.findRequiredView(source, R.id.titleHintTextView, "field 'mTitleHintTextView'");
    target.mTitleHintTextView = finder.castView(view, R.id.titleHintTextView, "field 'mTitleHintTextView'");
    view = finder.findRequiredView(source, R.id.annualYieldTextView, "field 'mAnnualYieldTextView'");
    target.mAnnualYieldTextView = finder.castView(view, R.id.annualYieldTextView, "field 'mAnnualYieldTextView'");
    view = finder.findRequiredView(source, R.id.iconTopImageView, "field 'mIconTopImageView'");
    target.mIconTopImageView = finder.castView(view, R.id.iconTopImageView, "field 'mIconTopImageView'");
    view = finder.findRequiredView(source, R.id.iconBottomImageView, "field 'mIconBottomImageView'");
    target.mIconBottomImageView = finder.castView(view, R.id.iconBottomImageView, "field 'mIconBottomImageView'");
    view = finder.findRequiredView(source, R.id.textTopTextView, "field 'mTextTopTextView'");
    target.mTextTopTextView = finder.castView(view, R.id.textTopTextView, "field 'mTextTopTextView'");
    view = finder.findRequiredView(source, R.id.textBottomTextView, "field 'mTextBottomTextView'");
    target.mTextBottomTextView = finder.castView(view, R.id.textBottomTextView, "field 'mTextBottomTextView'");
    view = finder.findRequiredView(source, R.id.percentAdd, "field 'percentAdd'");
    target.percentAdd = finder.castView(view, R.id.percentAdd, "field 'percentAdd'");
  }

  /**
   * Must list the same fields inject sets; each one assigned there is nulled here.
   */
  @Override public void reset(T target) {
    target.mTypeSoildView = null;
    target.mNumberTextView = null;
    target.mTitleHintTextView = null;
    target.mAnnualYieldTextView = null;
    target.mIconTopImageView = null;
    target.mIconBottomImageView = null;
    target.mTextTopTextView = null;
    target.mTextBottomTextView = null;
    target.percentAdd = null;
  }
}
