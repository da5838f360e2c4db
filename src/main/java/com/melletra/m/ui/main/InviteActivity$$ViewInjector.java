/*
 * Connects InviteActivity's toolbar field and four click targets for ButterKnife. inject binds
 * mToolbar and gives click01 to click04 listeners that call the methods of the same name on the
 * activity. reset clears only mToolbar.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class InviteActivity$$ViewInjector<T extends com.melletra.m.ui.main.InviteActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    // The four click views are looked up only to attach listeners, so each id must exist in the
    // inflated layout or the lookup fails.
    view = finder.findRequiredView(source, R.id.click01, "method 'click01'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click01();
      }
    });
    view = finder.findRequiredView(source, R.id.click02, "method 'click02'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click02();
      }
    });
    view = finder.findRequiredView(source, R.id.click03, "method 'click03'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click03();
      }
    });
    view = finder.findRequiredView(source, R.id.click04, "method 'click04'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.click04();
      }
    });
  }

  /**
   * Listeners on the four click views are left in place.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
