/*
 * Wires the payment-confirmation dialog's layout views into its fields and sends its button clicks
 * to its click handler. inject looks up each required view by id in source, casts it into the
 * matching field of target, and gives the sure, send-code and cancel buttons debounced listeners
 * that all forward to target.onClick. reset nulls the five stored fields again.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

import pl.droidsonroids.gif.GifImageView;

public class YiBaoPaySureDialog$$ViewInjector<T extends com.melletra.m.widget.dialog.YiBaoPaySureDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports when a required view is missing from the
    // layout, so each lookup fails loudly rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.textTextView, "field 'textTextView'");
    target.textTextView = finder.castView(view, R.id.textTextView, "field 'textTextView'");
    view = finder.findRequiredView(source, R.id.sureButton, "field 'mSureButton' and method 'onClick'");
    target.mSureButton = finder.castView(view, R.id.sureButton, "field 'mSureButton'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.codeEditText, "field 'codeEditText'");
    target.codeEditText = finder.castView(view, R.id.codeEditText, "field 'codeEditText'");
    view = finder.findRequiredView(source, R.id.sendCodeTextVeiw, "field 'mGetPhoneCode' and method 'onClick'");
    target.mGetPhoneCode = finder.castView(view, R.id.sendCodeTextVeiw, "field 'mGetPhoneCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loadingImageView, "field 'mloadingImageView'");
    target.mloadingImageView = finder.castView(view, R.id.loadingImageView, "field 'mloadingImageView'");
    // The cancel button is bound for clicks only and is never stored in a field.
    view = finder.findRequiredView(source, R.id.cancelButton, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only fields are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.textTextView = null;
    target.mSureButton = null;
    target.codeEditText = null;
    target.mGetPhoneCode = null;
    target.mloadingImageView = null;
  }
}
