/*
 * Binds OpenXiamenAuthActivity's toolbar, name field, ID-number field and commit button from the
 * layout, and sends clicks on the commit button to commitButtonClick. The reset method nulls the
 * four view fields but leaves the click listener attached to the view.
 */
package com.melletra.m.ui.main.depository;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class OpenXiamenAuthActivity$$ViewInjector<T extends OpenXiamenAuthActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mToolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mRealNameEditText = finder.castView((View) finder.findRequiredView(source, R.id.realname_editText, "field 'mRealNameEditText'"), R.id.realname_editText, "field 'mRealNameEditText'");
    target.mIdCardEditText = finder.castView((View) finder.findRequiredView(source, R.id.idcard_editText, "field 'mIdCardEditText'"), R.id.idcard_editText, "field 'mIdCardEditText'");
    // The commit view is looked up once and then used twice: it is stored in commitButton and also
    // given the click listener.
    view = finder.findRequiredView(source, R.id.commit_button, "field 'commitButton' and method 'commitButtonClick'");
    target.commitButton = finder.castView(view, R.id.commit_button, "field 'commitButton'");
    // The debouncing listener ignores taps that arrive in quick succession, so a double tap does
    // not call commitButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
