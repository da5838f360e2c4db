/*
 * Binds the seven views of the pay dialog layout to the Builder's fields, and clears them again.
 * inject requires each id under the source view. The ids do not match the field names one-to-one:
 * needmoney_textView goes to mHaveTextView and money_textView to mMoneyTextView, which matters
 * when editing either.
 */
package com.melletra.m.widget.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melletra.m.R;

public class InvestBeforeDialog$Builder$$ViewInjector<T extends InvestBeforeDialog.Builder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.needmoney_textView, "field 'mHaveTextView'");
        target.mHaveTextView = finder.castView(view, R.id.needmoney_textView, "field 'mHaveTextView'");
        view = finder.findRequiredView(source, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
        target.mAlsoinTextView = finder.castView(view, R.id.alsointerest_textView, "field 'mAlsoinTextView'");
        view = finder.findRequiredView(source, R.id.money_textView, "field 'mMoneyTextView'");
        target.mMoneyTextView = finder.castView(view, R.id.money_textView, "field 'mMoneyTextView'");
        view = finder.findRequiredView(source, R.id.forgetTextView, "field 'mForgetTextView'");
        target.mForgetTextView = finder.castView(view, R.id.forgetTextView, "field 'mForgetTextView'");
        // Assigned without a cast because the field's type is plain View.
        view = finder.findRequiredView(source, R.id.close_imageView, "field 'mCloseTextView'");
        target.mCloseTextView = view;
        view = finder.findRequiredView(source, R.id.editText, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.editText, "field 'mEditText'");
        view = finder.findRequiredView(source, R.id.positiveButton, "field 'mPositiveButton'");
        target.mPositiveButton = finder.castView(view, R.id.positiveButton, "field 'mPositiveButton'");
    }

    /**
     * Nulls all seven fields, including mCloseTextView.
     */
    @Override public void reset(T target) {
        target.mHaveTextView = null;
        target.mAlsoinTextView = null;
        target.mMoneyTextView = null;
        target.mForgetTextView = null;
        target.mCloseTextView = null;
        target.mEditText = null;
        target.mPositiveButton = null;
    }
}
