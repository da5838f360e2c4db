/*
 * Binds the toolbar view from the layout into JumpXiaMenActivity's mToolbar field on inject, and
 * nulls that field again on reset so the activity no longer holds the view.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class JumpXiaMenActivity$$ViewInjector<T extends JumpXiaMenActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
  }
}
