/*
 * Binds the income screen's title bar views and content container into the activity and wires
 * three clicks: the center title, the right text and the left icon. Each click listener is a
 * DebouncingOnClickListener, which ignores further clicks until the main thread has run its next
 * queued task, so a quick double tap calls the handler once.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class IncomeActivity$$ViewInjector<T extends IncomeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so a missing view reports both
    // bindings.
    view = finder.findRequiredView(source, R.id.llCenter, "field 'llCenter' and method 'OnCenterClick'");
    target.llCenter = finder.castView(view, R.id.llCenter, "field 'llCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnCenterClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rlTitle, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rlTitle, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.right, "field 'rightTextView' and method 'rightClick'");
    target.rightTextView = finder.castView(view, R.id.right, "field 'rightTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.rightClick();
        }
      });
    view = finder.findRequiredView(source, R.id.contentLinearLayout, "field 'contentLinearLayout'");
    target.contentLinearLayout = finder.castView(view, R.id.contentLinearLayout, "field 'contentLinearLayout'");
    view = finder.findRequiredView(source, R.id.trangleImageView, "field 'trangleImageView'");
    target.trangleImageView = finder.castView(view, R.id.trangleImageView, "field 'trangleImageView'");
    // The left icon is only given a click handler and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.leftIcon, "method 'leftImageViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.leftImageViewClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.llCenter = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.rightTextView = null;
    target.contentLinearLayout = null;
    target.trangleImageView = null;
  }
}
