/*
 * Binds RegActivity's views and click handlers. inject looks up each required view in source by id
 * through the Finder, casts it to the field's type and stores it on target, and attaches
 * debouncing click listeners that forward to the activity's handler methods. reset clears the
 * stored view fields, so inject must run before any of them are read.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;

public class RegActivity$$ViewInjector<T extends RegActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted
    // description names the field in that failure message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.phone_editText, "field 'mPhoneEditText'");
    target.mPhoneEditText = (CEditText) finder.castView(view, R.id.phone_editText, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.recommendPersonEditText, "field 'mRecommendPersonEditText'");
    target.mRecommendPersonEditText = (CEditText) finder.castView(view, R.id.recommendPersonEditText, "field 'mRecommendPersonEditText'");
    // reg_button is bound both as a field and as a click target, so the same view gets cast and
    // stored and then receives the listener.
    view = finder.findRequiredView(source, R.id.reg_button, "field 'commitButton' and method 'regButtonClick'");
    target.commitButton = (TextView) finder.castView(view, R.id.reg_button, "field 'commitButton'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not send two validation requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.regButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.recommendImageView, "field 'mRecommendImageView'");
    target.mRecommendImageView = (ImageView) finder.castView(view, R.id.recommendImageView, "field 'mRecommendImageView'");
    // recommendPersonLayout and sure_textView are bound only for clicks, with no field stored, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.recommendPersonLayout, "method 'recommendPersonLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.recommendPersonLayoutClick();
        }
      });
    view = finder.findRequiredView(source, R.id.sure_textView, "method 'sureTextViewClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sureTextViewClick();
        }
      });
  }

  /**
   * Only the five view fields are nulled here; the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mPhoneEditText = null;
    target.mRecommendPersonEditText = null;
    target.commitButton = null;
    target.mRecommendImageView = null;
  }
}
