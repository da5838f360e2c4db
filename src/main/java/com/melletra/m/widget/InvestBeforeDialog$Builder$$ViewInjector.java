/*
 * Binds the six views of the pay dialog layout to InvestBeforeDialog.Builder fields by resource
 * ID, and clears them again. ButterKnife.inject(this, layout) in Builder.create reaches inject
 * here, after which the Builder may use its fields; reset nulls the same six fields.
 */
package com.melletra.m.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class InvestBeforeDialog$Builder$$ViewInjector<T extends InvestBeforeDialog.Builder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field in the quoted text if the ID is
        // absent from source, so every listed view must exist in the layout.
        view = finder.findRequiredView(source, R.id.needmoney_textView, "field 'mHaveTextView'");
        target.mHaveTextView = finder.castView(view, R.id.needmoney_textView, "field 'mHaveTextView'");
        view = finder.findRequiredView(source, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
        target.mAlsoinTextView = finder.castView(view, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
        view = finder.findRequiredView(source, R.id.money_textView, "field 'mMoneyTextView'");
        target.mMoneyTextView = finder.castView(view, R.id.money_textView, "field 'mMoneyTextView'");
        view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
        // Stored without a cast because the target field is typed as plain View.
        target.mCloseTextView = view;
        view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton'");
        target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    }

    @Override public void reset(T target) {
        // Nulls every field that inject set, so the Builder no longer holds the inflated views.
        target.mHaveTextView = null;
        target.mAlsoinTextView = null;
        target.mMoneyTextView = null;
        target.mCloseTextView = null;
        target.mEditText = null;
        target.mPositiveButton = null;
    }
}
