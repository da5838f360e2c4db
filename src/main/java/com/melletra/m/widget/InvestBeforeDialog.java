/*
 * Builds a centered, non-cancelable payment dialog that shows three amounts and takes a text entry
 * before its pay button will act. Callers make a Builder with the amounts, optionally set the
 * button text and listener, then call create. create inflates inc_dialog_pay, binds the Builder's
 * view fields through ButterKnife and wires the views. A text watcher keeps the pay button enabled
 * only while the entry is non-empty, and the button hands the entered text to the listener
 * together with the dialog.
 */
package com.melletra.m.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;

public class InvestBeforeDialog extends Dialog {

    /**
     * Plain constructors; the Builder uses the themed one.
     */
    public InvestBeforeDialog(Context context) {
        super(context);
    }

    public InvestBeforeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the amounts and button settings until create, and after that the views bound from the
     * inflated layout; those view fields stay null until create has run.
     */
    public static class Builder {
        private Context context;
        @InjectView(R.id.needmoney_textView)
        TextView mHaveTextView;
        @InjectView(R.id.alsointerest_textView)
        TextView mAlsoinTextView;
        @InjectView(R.id.money_textView)
        TextView mMoneyTextView;
        @InjectView(R.id.close_imageView)
        View mCloseTextView;
        @InjectView(R.id.editText)
        EditText mEditText;
        @InjectView(R.id.positiveButton)
        Button mPositiveButton;
        private String mTotalpriceText;
        private String mMyMonenyText;
        private String mPayMonenyText;
        private String positiveButtonText;
        private MyDialogInterface.OnClickListener closeButtonClickListener;
        private MyDialogInterface.OnClickListener positiveButtonClickListener;

        /**
         * Parameter order differs from field order: payMonenyText is shown by mHaveTextView,
         * totalpriceText by mAlsoinTextView and myMonenyText by mMoneyTextView.
         */
        public Builder(Context context, String payMonenyText, String totalpriceText, String myMonenyText) {
            this.context = context;
            mMyMonenyText = myMonenyText;
            mPayMonenyText = payMonenyText;
            mTotalpriceText = totalpriceText;
        }

        /**
         * Resolves the string resource immediately, so the context must be able to load it at this
         * point.
         */
        public Builder setPositiveButton(int positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Passing null text hides the button in create, whatever listener is given.
         */
        public Builder setPositiveButton(String positiveButtonText, MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Call this after any setPositiveButton call, because values set later are not seen by the
         * dialog it returns.
         */
        public InvestBeforeDialog create() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final InvestBeforeDialog dialog = new InvestBeforeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.inc_dialog_pay, null);
            dialog.setCancelable(false);
            // Must run before any view field is read, because every line below relies on the bound
            // fields.
            ButterKnife.inject(this, layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The balance goes through StringUtils.formatDecimal and then STextUtils.formatAmount
            // before it is placed after the currency sign; the other two amounts are shown as
            // given.
            mMoneyTextView.setText(String.format("我的余额: ￥%s", STextUtils.formatAmount(StringUtils.formatDecimal(mMyMonenyText))));
            mAlsoinTextView.setText(String.format("￥%s", mTotalpriceText));
            mHaveTextView.setText(String.format("￥%s", mPayMonenyText));
            mCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing alone would leave the soft keyboard open for mEditText.
                    dialog.dismiss();
                    InputTools.hideKeyboard(mEditText);
                }
            });
            // Starts disabled because the entry is empty when the dialog is first built.
            payButtonType(false);
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Re-evaluated after every edit: typing one character enables the button and
                    // clearing the field disables it again.
                    payButtonType(!TextUtils.isEmpty(s.toString()));
                }
            });

            if (positiveButtonText != null) {
                mPositiveButton.setText(positiveButtonText);
                // With button text but no listener, the button is shown but does nothing when
                // clicked.
                if (positiveButtonClickListener != null) {
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String string = mEditText.getText().toString();
                            // An empty entry is ignored. The dialog is not dismissed here, so
                            // closing it after a valid entry is the listener's job.
                            if (!TextUtils.isEmpty(string)) {
                                positiveButtonClickListener.onClick(dialog, string);
                                InputTools.hideKeyboard(mEditText);
                            }
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER);
            // Same sizing as the other dialogs, 80% of display width; for example, 720 px gives
            // 576 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
            dialogWindow.setAttributes(lp);
            return dialog;
        }

        /**
         * Delegates to ViewUtil.setButtonEnabled and works only after create has bound
         * mPositiveButton, since the field is null before that.
         */
        public void payButtonType(boolean isEnable) {
            ViewUtil.setButtonEnabled(mPositiveButton.getContext(), mPositiveButton, isEnable);

        }
    }
}
