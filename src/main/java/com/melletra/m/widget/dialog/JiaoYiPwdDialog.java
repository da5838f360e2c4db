/*
 * Builds the payment-password prompt. The Builder inflates a layout, lets the generated injector
 * fill its view fields, shows the formatted amount due and the balance, and wires the close,
 * forgot-password, text and confirm handlers before sizing the window. create reads the confirm
 * text and listener the setters stored, so the setters must be called first. The confirm button
 * starts disabled, a text watcher enables it whenever the field holds text, and a click hands the
 * typed password and the dialog to the caller's listener. The returned object is an
 * InvestBeforeDialog, not an instance of the outer class.
 */
package com.melletra.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.main.ResetPhoneCodePwdActivity;
import com.melletra.m.widget.AutoScaleTextView;

/**
 * @描述: 自定义Dialog对话框类（采用建造者模式）
 */
public class JiaoYiPwdDialog extends Dialog {


    public JiaoYiPwdDialog(Context context) {
        super(context);
    }

    public JiaoYiPwdDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds the confirm-button settings between the setters and create; the annotated view fields
     * stay null until create injects them.
     */
    public static class Builder {

        private Context context;
        private MyDialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private MyDialogInterface.OnClickListener closeButtonClickListener;
        @InjectView(R.id.close_imageView)
        View mCloseTextView;
        @InjectView(R.id.editText)
        EditText mEditText;
        @InjectView(R.id.positiveButton)
        Button mPositiveButton;
        @InjectView(R.id.needmoney_textView)
        TextView needmoney_textView;
        @InjectView(R.id.money_textView)
        AutoScaleTextView money_textView;
        @InjectView(R.id.forgetTextView)
        TextView mForgetTextView;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Resolves the resource id through context.getText before storing it, so afterwards it
         * behaves exactly like the String overload.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         MyDialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the Dialog button text and button click listener
         *
         * @param positiveButtonText     确认按钮文本
         * @param positiveButtonListener 确认按钮监听器
         * @return
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         MyDialogInterface.OnClickListener positiveButtonListener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = positiveButtonListener;
            return this;
        }


        /**
         * needMoney passes through STextUtils.formatAmount, while balance is shown exactly as
         * given. The dialog ignores the back key and outside taps, so the close view is the only
         * built-in way out, and the confirm listener decides whether to dismiss after a submit.
         */
        public InvestBeforeDialog create(String balance, String needMoney) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            InvestBeforeDialog dialog = new InvestBeforeDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.inc_dialog_pay_notext, null);
            dialog.setCancelable(false);


            // Injection fills the view fields that every step below uses, so it has to come before
            // all of them.
            ButterKnife.inject(this, layout);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mCloseTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    InputTools.hideKeyboard(mEditText);
                }
            });
            // Starts disabled because the new field is empty; the watcher below flips it as text
            // comes and goes.
            payButtonType(false);
            needmoney_textView.setText(String.format("￥%s", STextUtils.formatAmount(needMoney)));
            money_textView.setText(String.format("我的余额: ￥%s", balance));
            mForgetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is left open while the reset screen is launched.
                    InputTools.hideKeyboard(mEditText);
                    Intent intent = new Intent();
                    intent.putExtra("FINDPWD", 2);
                    intent.setClass(context, ResetPhoneCodePwdActivity.class);
                    context.startActivity(intent);
                    IntentUtil.enterAnimation(context);
                }
            });

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit: typing the first character enables the button, and
                    // deleting the last one disables it again.
                    payButtonType(!TextUtils.isEmpty(s.toString()));
                }
            });


            // set the confirm button
            if (positiveButtonText != null) {
                mPositiveButton.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    mPositiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pwd = mEditText.getText().toString();
                            // Repeats the empty check so an empty password never reaches the
                            // listener. The dialog is not dismissed here; only the keyboard is
                            // hidden, after the listener returns.
                            if (!TextUtils.isEmpty(pwd)) {
                                positiveButtonClickListener.onClick(dialog, pwd);
                                InputTools.hideKeyboard(mEditText);
                            }
                        }
                    });
                }
            } else {
                // Without confirm text the button is removed from the layout, and a listener
                // stored without text is never attached.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams param;
            param = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // Multiplies before dividing so integer truncation happens once: a 1085-pixel screen
            // gives 1085*8/10 = 868, whereas dividing first would give 864.
            param.width = context.getResources().getDisplayMetrics().widthPixels * 8 / 10;
            window.setAttributes(param);
            return dialog;
        }


        /**
         * 付款按钮可用状态变化
         *
         * @param enable
         */
        public void payButtonType(boolean enable) {
            // Relies on mPositiveButton having been injected, so this works only during or after
            // create; before that the field is null.
            ViewUtil.setButtonEnabled(mPositiveButton.getContext(), mPositiveButton, enable);
        }
    }
}
