/*
 * Binds the result dialog's Builder to views inside the inflated layout passed as the source: the
 * message and hint text views, the close view, the positive button and the icon container. Reset
 * nulls all five.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

/**
 * The target is the Builder, not the dialog, so these fields are filled on the builder while
 * create runs.
 */
public class ResultMsgDialog$Builder$$ViewInjector<T extends ResultMsgDialog.Builder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgTextView'");
    target.mMsgTextView = finder.castView(view, R.id.msg_textView, "field 'mMsgTextView'");
    view = finder.findRequiredView(source, R.id.msg_hintTextView, "field 'mMsgHintTextView'");
    target.mMsgHintTextView = finder.castView(view, R.id.msg_hintTextView, "field 'mMsgHintTextView'");
    // The close_imageView id is stored as a plain View with no cast, so any view type works at
    // that id.
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
    target.mCloseTextView = view;
    view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton'");
    target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    view = finder.findRequiredView(source, R.id.msg_imglayout, "field 'mMsgImglayout'");
    target.mMsgImglayout = view;
  }

  @Override public void reset(T target) {
    target.mMsgTextView = null;
    target.mMsgHintTextView = null;
    target.mCloseTextView = null;
    target.mPositiveButton = null;
    target.mMsgImglayout = null;
  }
}
