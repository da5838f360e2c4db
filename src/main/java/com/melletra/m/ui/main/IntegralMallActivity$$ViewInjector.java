/*
 * Binds IntegralMallActivity's pager, cursor bar and points label, and wires six tap targets to
 * its handlers when ButterKnife.inject runs. The ids leftIcon and left both lead to onLeftClick.
 * Each handler sits behind a DebouncingOnClickListener that drops rapid repeat taps. Views used
 * only for clicks are looked up but not kept, so reset clears just the three fields.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class IntegralMallActivity$$ViewInjector<T extends com.melletra.m.ui.main.IntegralMallActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentPager, "field 'mContentPager'");
    target.mContentPager = finder.castView(view, R.id.contentPager, "field 'mContentPager'");
    view = finder.findRequiredView(source, R.id.curView, "field 'mCurView'");
    // mCurView is declared as a plain View, so no castView is needed.
    target.mCurView = view;
    view = finder.findRequiredView(source, R.id.integralTextView, "field 'mIntegralTextView'");
    target.mIntegralTextView = finder.castView(view, R.id.integralTextView, "field 'mIntegralTextView'");
    // Views bound only for a method are still required: a layout lacking any of these ids makes
    // findRequiredView throw during inject.
    view = finder.findRequiredView(source, R.id.leftIcon, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLeftClick();
        }
      });
    // A second lookup with its own listener, so both the icon and the area with id left close the
    // screen.
    view = finder.findRequiredView(source, R.id.left, "method 'onLeftClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLeftClick();
        }
      });
    view = finder.findRequiredView(source, R.id.earnIntegralTextView, "method 'onEarnIntegralClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEarnIntegralClick();
        }
      });
    view = finder.findRequiredView(source, R.id.recordIntegralTextView, "method 'onRecordIntegralClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRecordIntegralClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tab01Layout, "method 'onTab01LayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTab01LayoutOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tab02Layout, "method 'onTab02LayoutOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTab02LayoutOnClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mContentPager = null;
    target.mCurView = null;
    target.mIntegralTextView = null;
  }
}
