/*
 * Binds the toolbar, the two input fields and the commit button of the real-name screen to the
 * activity, and routes clicks on the button to commitButtonClick. reset nulls the four fields, but
 * leaves the click listener that inject set on the button view in place.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class RealNameAuthActivity$$ViewInjector<T extends com.melletra.m.ui.main.RealNameAuthActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.realname_editText, "field 'mRealNameEditText'");
    target.mRealNameEditText = finder.castView(view, R.id.realname_editText, "field 'mRealNameEditText'");
    view = finder.findRequiredView(source, R.id.idcard_editText, "field 'mIdCardEditText'");
    target.mIdCardEditText = finder.castView(view, R.id.idcard_editText, "field 'mIdCardEditText'");
    view = finder.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'commitButtonClick'");
    target.commitButton = finder.castView(view, R.id.commit_button, "field 'commitButton'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap results in one commitButtonClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          // target is declared final so the anonymous listener can call back into the activity.
          target.commitButtonClick();
        }
      });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mRealNameEditText = null;
    target.mIdCardEditText = null;
    target.commitButton = null;
  }
}
