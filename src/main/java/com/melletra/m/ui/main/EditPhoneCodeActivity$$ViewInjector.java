/*
 * Binds the edit-code screen's views into an activity instance and wires up its three click
 * targets. inject looks up each view by id in the given source, casts it to the field's type and
 * stores it on the target. For the image-code view, the send-code view and the next button, it
 * also attaches a listener that calls the matching activity method. reset clears every bound field
 * again.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

public class EditPhoneCodeActivity$$ViewInjector<T extends EditPhoneCodeActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when an id is missing from the source, so
   * the layout must contain all seven ids before this runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.imgcode_editText, "field 'mImgCodeEditText'");
    target.mImgCodeEditText = finder.castView(view, R.id.imgcode_editText, "field 'mImgCodeEditText'");
    view = finder.findRequiredView(source, R.id.code_editText, "field 'mPhoneCodeEditText'");
    target.mPhoneCodeEditText = finder.castView(view, R.id.code_editText, "field 'mPhoneCodeEditText'");
    view = finder.findRequiredView(source, R.id.imgcode_get, "field 'mImgcodeImageView' and method 'imgCodeGetButtonClick'");
    target.mImgcodeImageView = finder.castView(view, R.id.imgcode_get, "field 'mImgcodeImageView'");
    // The debouncing listener drops further taps that arrive while one is being handled, so one
    // quick double press triggers a single image refresh.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.imgCodeGetButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.code_get, "field 'mGetPhoneCode' and method 'codeGetButtonClick'");
    target.mGetPhoneCode = finder.castView(view, R.id.code_get, "field 'mGetPhoneCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.codeGetButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.next_button, "field 'commitButton' and method 'nextButtonClick'");
    target.commitButton = finder.castView(view, R.id.next_button, "field 'commitButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.nextButtonClick();
        }
      });
  }

  /**
   * Nulls the same seven fields that inject set, so the target no longer holds references to the
   * views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mImgCodeEditText = null;
    target.mPhoneCodeEditText = null;
    target.mImgcodeImageView = null;
    target.mPhoneNumber = null;
    target.mGetPhoneCode = null;
    target.commitButton = null;
  }
}
