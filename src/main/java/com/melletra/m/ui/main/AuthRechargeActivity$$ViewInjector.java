/*
 * Binds each view field of the recharge activity to the matching id in its layout, wires two click
 * handlers, and clears the fields again on reset. inject looks up each id with findRequiredView.
 * The string it passes describes the binding in the error raised when a required view is missing.
 * castView converts the result unless the field is declared as a plain View. The next button and
 * the select-bank row get debounced listeners that call the activity's nextButtonClick and
 * selectBankLayoutClick. reset nulls the same twenty-two fields that inject assigns.
 */
package com.melletra.m.ui.main;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;
import com.melletra.m.widget.ResizeLayout;
import com.melletra.m.widget.Toolbar;

/**
 * Typed on T so any subclass of the activity reuses these bindings; the target's fields must be
 * visible to this package because they are written directly.
 */
public class AuthRechargeActivity$$ViewInjector<T extends AuthRechargeActivity> implements ButterKnife.Injector<T> {
  /**
   * The activity reaches this through ButterKnife.inject after setContentView, since the ids can
   * only be found once the layout is inflated; any missing id stops injection with an error naming
   * the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.truename_layout, "field 'mTrueBoxlayout'");
    target.mTrueBoxlayout = finder.castView(view, R.id.truename_layout, "field 'mTrueBoxlayout'");
    view = finder.findRequiredView(source, R.id.showtruename_layout, "field 'mShowTrueBoxlayout'");
    target.mShowTrueBoxlayout = finder.castView(view, R.id.showtruename_layout, "field 'mShowTrueBoxlayout'");
    view = finder.findRequiredView(source, R.id.truename_textview, "field 'mTrueNamelayout'");
    target.mTrueNamelayout = finder.castView(view, R.id.truename_textview, "field 'mTrueNamelayout'");
    view = finder.findRequiredView(source, R.id.limitTextView, "field 'mLimitTextView'");
    target.mLimitTextView = finder.castView(view, R.id.limitTextView, "field 'mLimitTextView'");
    view = finder.findRequiredView(source, R.id.iconView, "field 'mIconImageView'");
    target.mIconImageView = finder.castView(view, R.id.iconView, "field 'mIconImageView'");
    // select_View, click04 and arrow are stored as plain View fields, so the found view is
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.select_View, "field 'mSelectView'");
    target.mSelectView = view;
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
    target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
    view = finder.findRequiredView(source, R.id.card_name, "field 'mCardNameTextView'");
    target.mCardNameTextView = finder.castView(view, R.id.card_name, "field 'mCardNameTextView'");
    view = finder.findRequiredView(source, R.id.actionName, "field 'mActionNameTextView'");
    target.mActionNameTextView = finder.castView(view, R.id.actionName, "field 'mActionNameTextView'");
    // One lookup serves both the field and the click binding, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.next_button, "field 'mNextbutton' and method 'nextButtonClick'");
    target.mNextbutton = finder.castView(view, R.id.next_button, "field 'mNextbutton'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which keeps a
    // double tap from calling nextButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nextButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.msg_textView, "field 'mMsgtextView'");
    target.mMsgtextView = finder.castView(view, R.id.msg_textView, "field 'mMsgtextView'");
    view = finder.findRequiredView(source, R.id.msgTextViewHint, "field 'mTextViewHint'");
    target.mTextViewHint = finder.castView(view, R.id.msgTextViewHint, "field 'mTextViewHint'");
    view = finder.findRequiredView(source, R.id.click04, "field 'mCardnoView'");
    target.mCardnoView = view;
    view = finder.findRequiredView(source, R.id.arrow, "field 'mArrowView'");
    target.mArrowView = view;
    view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.id_editText, "field 'mIdCardEditText'");
    target.mIdCardEditText = finder.castView(view, R.id.id_editText, "field 'mIdCardEditText'");
    view = finder.findRequiredView(source, R.id.truename_editText, "field 'mRealNameEditText'");
    target.mRealNameEditText = finder.castView(view, R.id.truename_editText, "field 'mRealNameEditText'");
    view = finder.findRequiredView(source, R.id.cardno_editText, "field 'mCardnoeditText'");
    target.mCardnoeditText = finder.castView(view, R.id.cardno_editText, "field 'mCardnoeditText'");
    view = finder.findRequiredView(source, R.id.yuanTextView, "field 'mYuanTextView'");
    target.mYuanTextView = finder.castView(view, R.id.yuanTextView, "field 'mYuanTextView'");
    view = finder.findRequiredView(source, R.id.new_root, "field 'mResizeLayout'");
    target.mResizeLayout = finder.castView(view, R.id.new_root, "field 'mResizeLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // select_bank_layout has no field; it is looked up only to attach the listener, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.select_bank_layout, "method 'selectBankLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBankLayoutClick();
      }
    });
  }

  /**
   * Nulls every field inject assigned so the activity stops holding its views; the click listeners
   * stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mTrueBoxlayout = null;
    target.mShowTrueBoxlayout = null;
    target.mTrueNamelayout = null;
    target.mLimitTextView = null;
    target.mIconImageView = null;
    target.mSelectView = null;
    target.mSelectLayout = null;
    target.mCardNameTextView = null;
    target.mActionNameTextView = null;
    target.mNextbutton = null;
    target.mMsgtextView = null;
    target.mTextViewHint = null;
    target.mCardnoView = null;
    target.mArrowView = null;
    target.mEditText = null;
    target.mIdCardEditText = null;
    target.mRealNameEditText = null;
    target.mCardnoeditText = null;
    target.mYuanTextView = null;
    target.mResizeLayout = null;
    target.mScrollView = null;
  }
}
