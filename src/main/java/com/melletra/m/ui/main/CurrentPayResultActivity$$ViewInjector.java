/*
 * Binds CurrentPayResultActivity's annotated fields to views in its layout and wires the confirm
 * button to sureButtonClick. inject needs the content view to be set already, and reset clears the
 * field references again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class CurrentPayResultActivity$$ViewInjector<T extends CurrentPayResultActivity>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in the source, so every bound id must exist
    // in the layout; the quoted text names the member in that error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.moneyTextView, "field 'moneyTextView'");
    target.moneyTextView = finder.castView(view, R.id.moneyTextView, "field 'moneyTextView'");
    view = finder.findRequiredView(source, R.id.begineTextView, "field 'begineTextView'");
    target.begineTextView = finder.castView(view, R.id.begineTextView, "field 'begineTextView'");
    view = finder.findRequiredView(source, R.id.arriveTextView, "field 'arriveTextView'");
    target.arriveTextView = finder.castView(view, R.id.arriveTextView, "field 'arriveTextView'");
    view = finder.findRequiredView(source, R.id.sureButton, "method 'sureButtonClick'");
    // The debouncing listener ignores repeat clicks that arrive before the main thread's next
    // pass, so a quick double tap runs sureButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.sureButtonClick();
      }
    });
  }

  /**
   * Only the four field references are cleared; the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.moneyTextView = null;
    target.begineTextView = null;
    target.arriveTextView = null;
  }
}
