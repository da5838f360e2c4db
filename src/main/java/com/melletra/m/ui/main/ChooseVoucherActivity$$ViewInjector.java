/*
 * Binds ChooseVoucherActivity's toolbar, list, confirm button and two summary text views by
 * resource id, and wires the confirm button to the activity's sureTextView through a debouncing
 * click listener; reset clears the same fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class ChooseVoucherActivity$$ViewInjector<T extends ChooseVoucherActivity> implements ButterKnife.Injector<T>{
  /**
   * Each view is looked up in source, then cast to the type of its target field; findRequiredView
   * fails when an id is absent, so the layout must contain all five ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sureButton, "field 'mSureButtonView' and method 'sureTextView'");
    target.mSureButtonView = finder.castView(view, R.id.sureButton, "field 'mSureButtonView'");
    // The debouncing listener drops extra taps that come before the first one is handled, so one
    // burst of taps runs sureTextView once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.sureTextView();
        }
      });
    view = finder.findRequiredView(source, R.id.numberVoucherTextView, "field 'mNumberVoucherTextView'");
    target.mNumberVoucherTextView = finder.castView(view, R.id.numberVoucherTextView, "field 'mNumberVoucherTextView'");
    view = finder.findRequiredView(source, R.id.moenyVoucherTextView, "field 'mMoenyVoucherTextView'");
    target.mMoenyVoucherTextView = finder.castView(view, R.id.moenyVoucherTextView, "field 'mMoenyVoucherTextView'");
  }

  /**
   * Nulls each bound field so the activity stops holding the views; the listener on the confirm
   * button stays on that view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mSureButtonView = null;
    target.mNumberVoucherTextView = null;
    target.mMoenyVoucherTextView = null;
  }
}
