/*
 * Builds a centred, non-cancelable payment dialog that shows the amount due, the total and the
 * user's balance, and takes a password in an EditText. The Builder collects the texts and the
 * confirm-button listener, then create() inflates the layout, binds the views into the Builder's
 * fields and wires close, forgot-password, text-change and confirm handling. The confirm button
 * stays disabled until the password field holds text. Pressing it passes the dialog and the typed
 * text to the MyDialogInterface listener.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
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
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.main.ResetPhoneCodePwdActivity;

public class InvestBeforeDialog extends Dialog {


    public InvestBeforeDialog(Context context) {
        super(context);
    }

    public InvestBeforeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The view fields are null until create() runs, so create() must be called before
     * setHaveTextView or payButtonType.
     */
    public static class Builder {
        private Context context;
        private MyDialogInterface.OnClickListener positiveButtonClickListener;
        private MyDialogInterface.OnClickListener closeButtonClickListener;

        private String positiveButtonText;

        @InjectView(R.id.needmoney_textView)
        TextView mHaveTextView;
        @InjectView(R.id.alsointerest_textView)
        TextView mAlsoinTextView;
        @InjectView(R.id.money_textView)
        TextView mMoneyTextView;
        @InjectView(R.id.forgetTextView)
        TextView mForgetTextView;
        @InjectView(R.id.close_imageView)
        View mCloseTextView;


        @InjectView(R.id.editText)
        EditText mEditText;
        @InjectView(R.id.positiveButton)
        Button mPositiveButton;


        private String mPayMonenyText;
        private String mTotalpriceText;
        private String mMyMonenyText;

        public Builder(Context context, String payMonenyText, String totalpriceText, String myMonenyText) {
            this.context = context;
            this.mMyMonenyText = myMonenyText;
            this.mPayMonenyText = payMonenyText;
            this.mTotalpriceText = totalpriceText;
        }

        /**
         * Resolves the string resource through the context; the text and listener are only applied
         * when create() runs.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Writes to mMoneyTextView, the balance line, and needs create() to have run first because
         * the field is null before injection.
         */
        public void setHaveTextView(String money_text) {
            mMoneyTextView.setText(money_text);
        }


        @SuppressWarnings("deprecation")
        public InvestBeforeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final InvestBeforeDialog dialog = new InvestBeforeDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.inc_dialog_pay, null);
            // The dialog closes only through the close view or the caller dismissing it.
            dialog.setCancelable(false);

            // Binding must come before the setText and listener calls below, all of which
            // dereference the injected fields.
            ButterKnife.inject(this, layout);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The balance is formatted in two steps, StringUtils.formatDecimal then
            // STextUtils.formatAmount. The total is shown without formatting, and the amount due
            // with formatAmount only.
            mMoneyTextView.setText(String.format("我的余额: ￥%s", STextUtils.formatAmount(StringUtils.formatDecimal(mMyMonenyText))));
            mAlsoinTextView.setText(String.format("￥%s",mTotalpriceText));
            mHaveTextView.setText(String.format("￥%s", STextUtils.formatAmount(mPayMonenyText)));

            // The keyboard is hidden after dismiss, using the password field as the anchor view.
            mCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    InputTools.hideKeyboard((View) mEditText);
                }
            });

            mForgetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InputTools.hideKeyboard((View) mEditText);
                    Intent intent = new Intent();
                    // FINDPWD=2 is the extra that ResetPhoneCodePwdActivity receives; this dialog
                    // stays open while that screen is shown.
                    intent.putExtra("FINDPWD", 2);
                    intent.setClass(context, ResetPhoneCodePwdActivity.class);
                    context.startActivity(intent);
                    IntentUtil.enterAnimation(context);

                }
            });

            // Starts disabled, so the button cannot be pressed before anything is typed.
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
                    // Re-evaluated after every edit; clearing the field disables the button again.
                    payButtonType(!TextUtils.isEmpty(s.toString()));

                }
            });





            // Without button text the button is hidden. With text but no listener it is shown but
            // does nothing when pressed.
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String text = mEditText.getText().toString();
                                    // An empty password is ignored, in case the button is pressed
                                    // while enabled with nothing typed.
                                    if (!TextUtils.isEmpty(text)) {
                                        positiveButtonClickListener.onClick(dialog,
                                                text);
                                        InputTools.hideKeyboard((View) mEditText);

                                    }

                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }

            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            // For example, a 720px screen gives a 576px wide dialog.
            layoutParams.width = d.widthPixels * 8 / 10; // 宽度为屏幕的0.8
            window.setAttributes(layoutParams);
            return dialog;
        }

        /**
         * Delegates enabling and disabling to ViewUtil.setButtonEnabled, using the button's own
         * context.
         */
        public void payButtonType(boolean needPay) {
            ViewUtil.setButtonEnabled(mPositiveButton.getContext(), mPositiveButton, needPay);
        }
    }
}
