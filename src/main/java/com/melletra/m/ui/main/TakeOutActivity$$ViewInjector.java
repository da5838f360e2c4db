/*
 * Binds the views of TakeOutActivity's layout to the activity's fields and attaches four click
 * handlers, as ButterKnife's Injector interface expects. When the activity calls
 * ButterKnife.inject(this), ButterKnife runs inject with the activity as both target and source.
 * inject first stores each view in its field, then attaches the click listeners. reset clears the
 * stored references again.
 */
package com.melletra.m.ui.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melletra.m.R;

/**
 * The type parameter lets this injector serve TakeOutActivity or a subclass of it. It writes the
 * package-private view fields and calls the public click methods directly, so renaming any of
 * those members needs the same change here.
 */
public class TakeOutActivity$$ViewInjector<T extends com.melletra.m.ui.main.TakeOutActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup goes through findRequiredView, which fails with an error naming the quoted
     * field or method when the id is not found in source, so each id below must exist in the
     * inflated layout. castView then casts the view to the declared type of the field.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.hintLayout, "field 'mHintLayout'");
        target.mHintLayout = finder.castView(view, R.id.hintLayout, "field 'mHintLayout'");
        view = finder.findRequiredView(source, R.id.hint3, "field 'mHintTextview'");
        target.mHintTextview = finder.castView(view, R.id.hint3, "field 'mHintTextview'");
        view = finder.findRequiredView(source, R.id.zhihangLayout, "field 'zhihangLayout2'");
        target.zhihangLayout2 = finder.castView(view, R.id.zhihangLayout, "field 'zhihangLayout2'");
        view = finder.findRequiredView(source, R.id.freeMoneyTextview, "field 'mFreeMoneyTextview'");
        target.mFreeMoneyTextview = finder.castView(view, R.id.freeMoneyTextview, "field 'mFreeMoneyTextview'");
        view = finder.findRequiredView(source, R.id.actionName2, "field 'mActionName2'");
        target.mActionName2 = finder.castView(view, R.id.actionName2, "field 'mActionName2'");
        view = finder.findRequiredView(source, R.id.select_View, "field 'mSelectView'");
        target.mSelectView = finder.castView(view, R.id.select_View, "field 'mSelectView'");
        view = finder.findRequiredView(source, R.id.moneyValue, "field 'mMoneyValue'");
        target.mMoneyValue = finder.castView(view, R.id.moneyValue, "field 'mMoneyValue'");
        view = finder.findRequiredView(source, R.id.returnValue, "field 'mReturnValueTextView'");
        target.mReturnValueTextView = finder.castView(view, R.id.returnValue, "field 'mReturnValueTextView'");
        view = finder.findRequiredView(source, R.id.lifttime_textview, "field 'mLifttimeTextview'");
        target.mLifttimeTextview = finder.castView(view, R.id.lifttime_textview, "field 'mLifttimeTextview'");
        view = finder.findRequiredView(source, R.id.select_layout, "field 'mSelectLayout'");
        target.mSelectLayout = finder.castView(view, R.id.select_layout, "field 'mSelectLayout'");
        view = finder.findRequiredView(source, R.id.card_name, "field 'mCardNameTextView'");
        target.mCardNameTextView = finder.castView(view, R.id.card_name, "field 'mCardNameTextView'");
        view = finder.findRequiredView(source, R.id.iconView, "field 'mIconImageView'");
        target.mIconImageView = finder.castView(view, R.id.iconView, "field 'mIconImageView'");
        view = finder.findRequiredView(source, R.id.actionName, "field 'mActionNameTextView'");
        target.mActionNameTextView = finder.castView(view, R.id.actionName, "field 'mActionNameTextView'");
        view = finder.findRequiredView(source, R.id.bank_zhihang, "field 'mEditTextBankzhi'");
        target.mEditTextBankzhi = finder.castView(view, R.id.bank_zhihang, "field 'mEditTextBankzhi'");
        view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
        // The next button is the only view that is both stored in a field and given a click
        // handler, so its description string names both uses.
        view = finder.findRequiredView(source, R.id.next_button, "field 'mNextbutton' and method 'nextButtonClick'");
        target.mNextbutton = finder.castView(view, R.id.next_button, "field 'mNextbutton'");
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while a previous
        // one is still being handled, so a quick double tap does not run nextButtonClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.nextButtonClick();
          }
        });
        // This view and the two after it are not kept in fields. Each one only gets a listener
        // that forwards to a single activity method.
        view = finder.findRequiredView(source, R.id.takoutHintTextView, "method 'takoutHintTextViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.takoutHintTextViewClick();
          }
        });
        view = finder.findRequiredView(source, R.id.select_address, "method 'selectAddressLayoutClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.selectAddressLayoutClick();
          }
        });
        view = finder.findRequiredView(source, R.id.select_bank_layout, "method 'openAddBank'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.openAddBank();
          }
        });
      }

  /**
   * Only the stored view references are cleared here. The click listeners attached in inject stay
   * on the views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mHintLayout = null;
    target.mHintTextview = null;
    target.zhihangLayout2 = null;
    target.mFreeMoneyTextview = null;
    target.mActionName2 = null;
    target.mSelectView = null;
    target.mMoneyValue = null;
    target.mReturnValueTextView = null;
    target.mLifttimeTextview = null;
    target.mSelectLayout = null;
    target.mCardNameTextView = null;
    target.mIconImageView = null;
    target.mActionNameTextView = null;
    target.mEditTextBankzhi = null;
    target.mEditText = null;
    target.mNextbutton = null;
  }
}
