/*
 * Binds the recharge screen's layout views into RechargeActivity fields and attaches two click
 * handlers, then clears those fields again in reset. inject looks up each id as a required view,
 * casts it to the field's type and assigns it, so every field is non-null once inject returns.
 * reset nulls the same fourteen fields, so the activity may use them only between the two calls.
 */
package com.melletra.m.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.Toolbar;

/**
 * Generic over T so the same injector also serves subclasses of RechargeActivity; it writes the
 * fields directly, so they cannot be private.
 */
public class RechargeActivity$$ViewInjector<T extends RechargeActivity> implements ButterKnife.Injector<T> {
    /**
     * One local view is reused for every lookup. findRequiredView throws if an id is absent, and
     * the description string is used in that error, so a layout missing any of these ids fails
     * here rather than later with a null field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
        target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
        view = finder.findRequiredView(source, R.id.select_View, "field 'mSelectView'");
        target.mSelectView = finder.castView(view, R.id.select_View, "field 'mSelectView'");
        view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
        view = finder.findRequiredView(source, R.id.coverBoardLinearLayout, "field 'mCoverBoardLinearLayout'");
        target.mCoverBoardLinearLayout = finder.castView(view, R.id.coverBoardLinearLayout, "field 'mCoverBoardLinearLayout'");
        view = finder.findRequiredView(source, R.id.card_name, "field 'mCardNameTextView'");
        target.mCardNameTextView = finder.castView(view, R.id.card_name, "field 'mCardNameTextView'");
        view = finder.findRequiredView(source, R.id.iconView, "field 'mIconImageView'");
        target.mIconImageView = finder.castView(view, R.id.iconView, "field 'mIconImageView'");
        view = finder.findRequiredView(source, R.id.msgTextViewHint, "field 'mTextViewHint'");
        target.mTextViewHint = finder.castView(view, R.id.msgTextViewHint, "field 'mTextViewHint'");
        view = finder.findRequiredView(source, R.id.actionName, "field 'mActionNameTextView'");
        target.mActionNameTextView = finder.castView(view, R.id.actionName, "field 'mActionNameTextView'");
        view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
        // next_button both fills mNextbutton and gets a listener, which is why its description
        // names a field and a method.
        view = finder.findRequiredView(source, R.id.next_button, "field 'mNextbutton' and method 'nextButtonClick'");
        target.mNextbutton = finder.castView(view, R.id.next_button, "field 'mNextbutton'");
        // DebouncingOnClickListener ignores a click that arrives before an earlier click's frame
        // has passed, so a double tap calls nextButtonClick once.
        view.setOnClickListener(
          new DebouncingOnClickListener() {
            @Override public void doClick(
              View p0
            ) {
              target.nextButtonClick();
            }
          });
        view = finder.findRequiredView(source, R.id.yuanTextView, "field 'mYuanTextView'");
        target.mYuanTextView = finder.castView(view, R.id.yuanTextView, "field 'mYuanTextView'");
        view = finder.findRequiredView(source, R.id.bankMsgTextView, "field 'mBankMsgTextView'");
        target.mBankMsgTextView = finder.castView(view, R.id.bankMsgTextView, "field 'mBankMsgTextView'");
        view = finder.findRequiredView(source, R.id.limitTextView, "field 'mLimitTextView'");
        target.mLimitTextView = finder.castView(view, R.id.limitTextView, "field 'mLimitTextView'");
        // select_bank_layout has no field; it is looked up only to attach the selectBank listener,
        // so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.select_bank_layout, "method 'selectBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.selectBank();
          }
        });
      }

  /**
   * Only the field references are cleared; the listeners set in inject stay on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mNameTextView = null;
    target.mSelectView = null;
    target.mSelectLayout = null;
    target.mCoverBoardLinearLayout = null;
    target.mCardNameTextView = null;
    target.mIconImageView = null;
    target.mTextViewHint = null;
    target.mActionNameTextView = null;
    target.mEditText = null;
    target.mNextbutton = null;
    target.mYuanTextView = null;
    target.mBankMsgTextView = null;
    target.mLimitTextView = null;
  }
}
