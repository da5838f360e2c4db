/*
 * Binds MathDetailView's view fields to views found by id in the source and connects three
 * layouts' clicks to its handler methods. inject must run before any of those fields is used, and
 * reset later clears the field references.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class MathDetailView$$ViewInjector<T extends com.melletra.m.widget.MathDetailView> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: ButterKnife's findRequiredView throws when the id is absent, and the
   * quoted text names the field or method in that error. castView converts the found View to the
   * field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.matchChartImageView, "field 'mMatchChartImageView'");
    target.mMatchChartImageView = finder.castView(view, R.id.matchChartImageView, "field 'mMatchChartImageView'");
    view = finder.findRequiredView(source, R.id.myVerticalScrollView, "field 'mVerticalScrollView'");
    target.mVerticalScrollView = finder.castView(view, R.id.myVerticalScrollView, "field 'mVerticalScrollView'");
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
    view = finder.findRequiredView(source, R.id.matchMymoneyLayout, "method 'matchMymoneyLayoutClick'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap runs the handler only once.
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
   * Clears only the field references; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mMatchChartImageView = null;
    target.mVerticalScrollView = null;
    target.mTenderMoney = null;
    target.mTotalLeaveTextView = null;
    target.tipLinearLayout = null;
    target.hasSellOutLinearLayout = null;
    target.numberTextView = null;
    target.mixlendunit_textView = null;
    target.haveTextView = null;
  }
}
