/*
 * Binds MatchDetailFragment's views and click handlers to an inflated view tree. inject looks up
 * each id in source, casts the view into the matching fragment field, and attaches click listeners
 * that call the fragment's three layout-click methods. reset sets the eight view fields back to
 * null but leaves the listeners on their views. The fragment may use these fields only after
 * inject has run and before reset runs.
 */
package com.melletra.m.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class MatchDetailFragment$$ViewInjector<T extends com.melletra.m.ui.fragment.MatchDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the field when source has no view with this
    // id, so every id below must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.matchChartImageView, "field 'mMatchChartImageView'");
    // castView converts the view to the field's declared type; a view of an incompatible type
    // fails here rather than at a later use.
    target.mMatchChartImageView = finder.castView(view, R.id.matchChartImageView, "field 'mMatchChartImageView'");
    view = finder.findRequiredView(source, R.id.tenderMoney, "field 'mTenderMoney'");
    target.mTenderMoney = finder.castView(view, R.id.tenderMoney, "field 'mTenderMoney'");
    view = finder.findRequiredView(source, R.id.totalLeaveTextView, "field 'mTotalLeaveTextView'");
    target.mTotalLeaveTextView = finder.castView(view, R.id.totalLeaveTextView, "field 'mTotalLeaveTextView'");
    view = finder.findRequiredView(source, R.id.tipLinearLayout, "field 'tipLinearLayout'");
    target.tipLinearLayout = finder.castView(view, R.id.tipLinearLayout, "field 'tipLinearLayout'");
    view = finder.findRequiredView(source, R.id.hasSellOutLinearLayout, "field 'hasSellOutLinearLayout'");
    target.hasSellOutLinearLayout = finder.castView(view, R.id.hasSellOutLinearLayout, "field 'hasSellOutLinearLayout'");
    view = finder.findRequiredView(source, R.id.numberTextView, "field 'numberTextView'");
    target.numberTextView = finder.castView(view, R.id.numberTextView, "field 'numberTextView'");
    view = finder.findRequiredView(source, R.id.mixlendunit_textView, "field 'mixlendunit_textView'");
    target.mixlendunit_textView = finder.castView(view, R.id.mixlendunit_textView, "field 'mixlendunit_textView'");
    view = finder.findRequiredView(source, R.id.haveTextView, "field 'haveTextView'");
    target.haveTextView = finder.castView(view, R.id.haveTextView, "field 'haveTextView'");
    // Click-only bindings keep no field; each listener captures the final target, so the view
    // holds a reference to the fragment for as long as the view lives.
    view = finder.findRequiredView(source, R.id.matchMymoneyLayout, "method 'matchMymoneyLayoutClick'");
    // DebouncingOnClickListener filters rapid repeated taps, so a double tap starts the target
    // screen only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.matchMymoneyLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.matchZuoRiLayout, "method 'matchZuoRiLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.matchZuoRiLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.matchLeiJiLayout, "method 'matchLeiJiLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.matchLeiJiLayoutClick();
        }
      });
  }

  /**
   * Only the view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mMatchChartImageView = null;
    target.mTenderMoney = null;
    target.mTotalLeaveTextView = null;
    target.tipLinearLayout = null;
    target.hasSellOutLinearLayout = null;
    target.numberTextView = null;
    target.mixlendunit_textView = null;
    target.haveTextView = null;
  }
}
