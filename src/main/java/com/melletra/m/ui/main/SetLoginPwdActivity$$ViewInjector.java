/*
 * Binds SetLoginPwdActivity's toolbar, both password fields and the submit button. A debouncing
 * listener routes submit clicks to regButtonClick, and reset sets the four fields to null.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

public class SetLoginPwdActivity$$ViewInjector<T extends SetLoginPwdActivity> implements ButterKnife.Injector<T> {
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mPwdEditText = null;
    target.mSurePwdEditText = null;
    target.commitButton = null;
  }

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mToolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mPwdEditText = (CEditText) finder.castView((View) finder.findRequiredView(source, R.id.new_editText, "field 'mPwdEditText'"), R.id.new_editText, "field 'mPwdEditText'");
    target.mSurePwdEditText = (CEditText) finder.castView((View) finder.findRequiredView(source, R.id.new2_editText, "field 'mSurePwdEditText'"), R.id.new2_editText, "field 'mSurePwdEditText'");
    // A single lookup serves both the commitButton field and the click binding, so the same view
    // is cast to TextView and also receives the listener.
    View view = (View) finder.findRequiredView(source, R.id.reg_button, "field 'commitButton' and method 'regButtonClick'");
    target.commitButton = (TextView) finder.castView(view, R.id.reg_button, "field 'commitButton'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap does not submit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.regButtonClick(
          );
        }
      });
  }
}
