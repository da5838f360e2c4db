/*
 * Binds CurrentPayActivity's annotated view fields to the views of its content layout and wires up
 * the confirm button. inject looks up each id through the given Finder on source, casts the view
 * to the field's declared type and assigns it to target. The sure button also gets a debouncing
 * click listener that forwards to target.sureButtonClick(). reset clears the same ten fields so
 * the activity no longer holds the views. inject must run after the layout is set, since every
 * lookup is required.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.PrintSmallTicketView;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;

public class CurrentPayActivity$$ViewInjector<T extends CurrentPayActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // used here must exist in the layout passed to setContentView.
    view = finder.findRequiredView(source, R.id.printSmallTicketView, "field 'mPrintSmallTicketView'");
    target.mPrintSmallTicketView = finder.castView(view, R.id.printSmallTicketView, "field 'mPrintSmallTicketView'");
    view = finder.findRequiredView(source, R.id.currentMatchLayout, "field 'mCurrentMatchLayout'");
    target.mCurrentMatchLayout = finder.castView(view, R.id.currentMatchLayout, "field 'mCurrentMatchLayout'");
    view = finder.findRequiredView(source, R.id.payHintTextView, "field 'mPayHintTextView'");
    target.mPayHintTextView = finder.castView(view, R.id.payHintTextView, "field 'mPayHintTextView'");
    view = finder.findRequiredView(source, R.id.new_root, "field 'mResizeLayout'");
    target.mResizeLayout = finder.castView(view, R.id.new_root, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.sureButton, "field 'mSureButton' and method 'sureButtonClick'");
    target.mSureButton = finder.castView(view, R.id.sureButton, "field 'mSureButton'");
    // The listener goes on the same view just stored in mSureButton; DebouncingOnClickListener
    // drops rapid repeat clicks, so a quick double tap does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clickedView
      ) {
        target.sureButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.surplusInsTextView, "field 'mSurplusInsTextView'");
    target.mSurplusInsTextView = finder.castView(view, R.id.surplusInsTextView, "field 'mSurplusInsTextView'");
    view = finder.findRequiredView(source, R.id.canBuyTextView, "field 'mCanBuyTextView'");
    target.mCanBuyTextView = finder.castView(view, R.id.canBuyTextView, "field 'mCanBuyTextView'");
    view = finder.findRequiredView(source, R.id.haveMoneyTextView, "field 'mHaveMoneyTextView'");
    target.mHaveMoneyTextView = finder.castView(view, R.id.haveMoneyTextView, "field 'mHaveMoneyTextView'");
  }

  /**
   * Nulls exactly the fields assigned in inject, so a field added there needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.mPrintSmallTicketView = null;
    target.mCurrentMatchLayout = null;
    target.mPayHintTextView = null;
    target.mResizeLayout = null;
    target.mSureButton = null;
    target.mToolbar = null;
    target.mEditText = null;
    target.mSurplusInsTextView = null;
    target.mCanBuyTextView = null;
    target.mHaveMoneyTextView = null;
  }
}
