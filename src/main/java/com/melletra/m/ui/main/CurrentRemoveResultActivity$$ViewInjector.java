/*
 * Binds CurrentRemoveResultActivity's toolbar and three result labels by id and attaches a
 * debounced click listener that calls sureButtonClick. inject expects the layout to be set
 * already. reset clears the four view fields, while the button's listener stays in place.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class CurrentRemoveResultActivity$$ViewInjector<T extends CurrentRemoveResultActivity>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.removeMoneyTextView, "field 'mRemoveMoneyTextView'");
    target.mRemoveMoneyTextView = finder.castView(view, R.id.removeMoneyTextView, "field 'mRemoveMoneyTextView'");
    view = finder.findRequiredView(source, R.id.removeDateTextView, "field 'mRemoveDateTextView'");
    target.mRemoveDateTextView = finder.castView(view, R.id.removeDateTextView, "field 'mRemoveDateTextView'");
    view = finder.findRequiredView(source, R.id.removeDaoTextView, "field 'mRemoveDaoTextView'");
    target.mRemoveDaoTextView = finder.castView(view, R.id.removeDaoTextView, "field 'mRemoveDaoTextView'");
    // sureButton has a click binding only and no field, so no reference to it is kept after
    // inject.
    view = finder.findRequiredView(source, R.id.sureButton, "method 'sureButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.sureButtonClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRemoveMoneyTextView = null;
    target.mRemoveDateTextView = null;
    target.mRemoveDaoTextView = null;
  }
}
