/*
 * Connects the password management screen's layout to its activity. inject looks up each view by
 * id in source, casts four of them into the target's fields, and sets debouncing click listeners
 * that call the target's gesture-reset, login-password and jiyipwd handlers. reset sets those four
 * fields back to null. inject has to run after the layout is in place, because every lookup is
 * required.
 */
package com.melletra.m.ui.main.lock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.gesturelock.view.SwitchView;
import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class PasswordManageActivity$$ViewInjector<T extends com.melletra.m.ui.main.lock.PasswordManageActivity> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these views cannot be injected.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gesturepwd_guide_switchview, "field 'mSB'");
    target.mSB = finder.castView(view, R.id.gesturepwd_guide_switchview, "field 'mSB'");
    view = finder.findRequiredView(source, R.id.gesturepwd_guide_reset, "field 'mGesturepwdGuideReset' and method 'gesturepwdGuideClick'");
    target.mGesturepwdGuideReset = finder.castView(view, R.id.gesturepwd_guide_reset, "field 'mGesturepwdGuideReset'");
    // The listener goes on the same view just stored in mGesturepwdGuideReset, so that row is both
    // a field and the trigger for gesturepwdGuideClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.gesturepwdGuideClick();
        }
      });
    view = finder.findRequiredView(source, R.id.gesturepwdResetlayout, "field 'mLoginpwdGuideResetlayout'");
    target.mLoginpwdGuideResetlayout = finder.castView(view, R.id.gesturepwdResetlayout, "field 'mLoginpwdGuideResetlayout'");
    // This view and the next one only get listeners and are kept in no field, so reset has nothing
    // of theirs to clear.
    view = finder.findRequiredView(source, R.id.loginpwd_guide_reset, "method 'loginpwdGuideResetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.loginpwdGuideResetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.jiyipwd_guide_reset, "method 'jiyipwdGuideResetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.jiyipwdGuideResetClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mSB = null;
    target.mGesturepwdGuideReset = null;
    target.mLoginpwdGuideResetlayout = null;
  }
}
