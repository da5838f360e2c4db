/*
 * Binds the update dialog's eight view fields from its content view. It also attaches debounced
 * click handlers that forward to the dialog's onCloseClick, onUpdateClick and onCancelClick. Every
 * lookup is required, so a layout lacking any id fails when ButterKnife.inject runs in initView,
 * and the quoted text names the field or method in the error. reset clears only the field
 * references, and the three listeners remain on the views.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

public class OnlineUpdateDialog$$ViewInjector<T extends OnlineUpdateDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.close_imageView, "field 'closeImageView' and method 'onCloseClick'");
    target.closeImageView = finder.castView(view, R.id.close_imageView, "field 'closeImageView'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the next
    // main-thread pass, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonrRelativeLayout, "field 'buttonrRelativeLayout'");
    target.buttonrRelativeLayout = finder.castView(view, R.id.buttonrRelativeLayout, "field 'buttonrRelativeLayout'");
    view = finder.findRequiredView(source, R.id.seekBarRelativeLayout, "field 'seekBarRelativeLayout'");
    target.seekBarRelativeLayout = finder.castView(view, R.id.seekBarRelativeLayout, "field 'seekBarRelativeLayout'");
    view = finder.findRequiredView(source, R.id.updateMessageTextVeiw, "field 'updateMessageTextVeiw'");
    target.updateMessageTextVeiw = finder.castView(view, R.id.updateMessageTextVeiw, "field 'updateMessageTextVeiw'");
    view = finder.findRequiredView(source, R.id.updateButton, "field 'updateButton' and method 'onUpdateClick'");
    target.updateButton = finder.castView(view, R.id.updateButton, "field 'updateButton'");
    // Tapping update switches the dialog into progress mode through onUpdateClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onUpdateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.downLoadProgressBar, "field 'downloadSeekBar'");
    target.downloadSeekBar = finder.castView(view, R.id.downLoadProgressBar, "field 'downloadSeekBar'");
    view = finder.findRequiredView(source, R.id.versionTextView, "field 'versionTextView'");
    target.versionTextView = finder.castView(view, R.id.versionTextView, "field 'versionTextView'");
    view = finder.findRequiredView(source, R.id.appSizeTextView, "field 'appSizeTextView'");
    target.appSizeTextView = finder.castView(view, R.id.appSizeTextView, "field 'appSizeTextView'");
    // The cancel text is looked up only for its click handler; the dialog has no field for it, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.cancelTextView, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.closeImageView = null;
    target.buttonrRelativeLayout = null;
    target.seekBarRelativeLayout = null;
    target.updateMessageTextVeiw = null;
    target.updateButton = null;
    target.downloadSeekBar = null;
    target.versionTextView = null;
    target.appSizeTextView = null;
  }
}
