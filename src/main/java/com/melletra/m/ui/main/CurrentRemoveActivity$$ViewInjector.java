/*
 * Binds CurrentRemoveActivity's toolbar, amount field, confirm button and two limit labels by id,
 * and attaches debounced click handlers for the confirm button and the help icon. inject needs the
 * layout to be set already. reset nulls the five field references but leaves both listeners
 * attached.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class CurrentRemoveActivity$$ViewInjector<T extends CurrentRemoveActivity>
        implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // A single lookup of sureButton serves two bindings: the view is cast into mSureButton and is
    // also given the listener that calls sureButtonClick.
    view = finder.findRequiredView(source, R.id.sureButton, "field 'mSureButton' and method 'sureButtonClick'");
    target.mSureButton = finder.castView(view, R.id.sureButton, "field 'mSureButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.sureButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.keZhuanChuTextView, "field 'mKeZhuanChuTextView'");
    target.mKeZhuanChuTextView = finder.castView(view, R.id.keZhuanChuTextView, "field 'mKeZhuanChuTextView'");
    view = finder.findRequiredView(source, R.id.haveZhuanChuTextView, "field 'mHaveZhuanChuTextView'");
    target.mHaveZhuanChuTextView = finder.castView(view, R.id.haveZhuanChuTextView, "field 'mHaveZhuanChuTextView'");
    // problemImageView has a click binding only and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.problemImageView, "method 'problemImageViewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.problemImageViewClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mSureButton = null;
    target.mEditText = null;
    target.mKeZhuanChuTextView = null;
    target.mHaveZhuanChuTextView = null;
  }
}
