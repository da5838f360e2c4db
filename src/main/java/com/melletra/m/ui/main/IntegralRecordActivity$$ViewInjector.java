/*
 * Binds the view fields of IntegralRecordActivity from its layout and sends clicks on three views
 * to the activity's onLeftClick handler. inject must run after the layout is set, because each
 * view is looked up in the source by id. reset clears the same four fields again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class IntegralRecordActivity$$ViewInjector<T extends IntegralRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the found view to the field's declared type, and the quoted text names the
    // field in error messages.
    target.expandableListView = finder.castView((View) finder.findRequiredView(source, R.id.expandableListView, "field 'expandableListView'"), R.id.expandableListView, "field 'expandableListView'");
    target.mTitleTextView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'"), R.id.title, "field 'mTitleTextView'");
    target.mIntegralTextView = finder.castView((View) finder.findRequiredView(source, R.id.integralTextView, "field 'mIntegralTextView'"), R.id.integralTextView, "field 'mIntegralTextView'");
    target.outView = finder.castView((View) finder.findRequiredView(source, R.id.main_scroll, "field 'outView'"), R.id.main_scroll, "field 'outView'");
    ((View) finder.findRequiredView(source, R.id.leftIcon, "method 'onLeftClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          // The debouncing listener drops extra clicks that arrive in quick succession, so a
          // double tap closes the screen only once.
          @Override public void doClick(
            android.view.View view
          ) {
            target.onLeftClick();
          }
        });
    ((View) finder.findRequiredView(source, R.id.left, "method 'onLeftClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          // Both the "left" view and the "leftIcon" view get their own listener, and each leads to
          // the same handler.
          @Override public void doClick(
            android.view.View view
          ) {
            target.onLeftClick();
          }
        });
    ((View) finder.findRequiredView(source, R.id.duihuanTextView, "method 'onLeftClick'"))
        .setOnClickListener(new DebouncingOnClickListener() {
          // The duihuanTextView view also leads to onLeftClick, so tapping it closes the screen
          // too.
          @Override public void doClick(
            android.view.View view
          ) {
            target.onLeftClick();
          }
        });
  }

  /**
   * Only the four fields are set to null here, and the click listeners added in inject stay on
   * their views.
   */
  @Override public void reset(T target) {
    target.expandableListView = null;
    target.mTitleTextView = null;
    target.mIntegralTextView = null;
    target.outView = null;
  }
}
