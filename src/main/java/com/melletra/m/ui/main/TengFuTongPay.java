/*
 * Runs a two-step card payment screen for an order passed in the launching intent. First the user
 * enters a phone number and requests an SMS code (sendVerifyCode, then handleApplyResult). Then
 * the user types the 6-digit code and pays (onClick, submitSign, handleSignResult). A background
 * ThreadShow loop counts countdownSeconds down and posts ticks to timerHandler, which updates the
 * resend label on the UI thread. A successful sign posts MSG_SIGN_SUCCESS, and the handler then
 * opens a confirmation dialog. Each exit that sets a result uses RESULT_FINISH with a STATUS extra
 * of cancel, success or failure.
 */
package com.melletra.m.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.pay.YibaoPay.YibaoOrder;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.LoadingDialog2;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.melletra.m.widget.dialog.TengFuTongPaySureDialog;
import com.orhanobut.logger.Logger;

public class TengFuTongPay extends BaseActivity {

    private static final String TAG = TengFuTongPay.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.editText)
    EditText mEditText;
    @InjectView(R.id.phoneEditText)
    EditText mPhoneEditText;
    @InjectView(R.id.orderTextView)
    TextView mOrderTextView;
    @InjectView(R.id.moneyTextView)
    TextView mMoneyTextView;
    @InjectView(R.id.bankCountTextView)
    TextView mBankCountTextView;
    @InjectView(R.id.nameTextView)
    TextView mNameTextView;
    @InjectView(R.id.identifyTextView)
    TextView mIdentifyTextView;
    @InjectView(R.id.payTextView)
    TextView mPayTextView;
    @InjectView(R.id.sendTextVeiw)
    TextView mSendTextVeiw;
    /**
     * This is the clickable send-code area, even though its type is a layout. Its label text is
     * written to mSendTextVeiw.
     */
    @InjectView(R.id.sendCertifynumTextView)
    LinearLayout mSendCertifynumTextView;
    /**
     * Holds the last phone text read from mPhoneEditText. It is refreshed before a code is sent
     * and again when the sign succeeds.
     */
    private String phoneNumber;
    private InputMethodManager inputMethodManager;
    /**
     * The order from the launching intent, and it may be null. submitSign and sendVerifyCode
     * refuse to run without it, and refreshOrderInfo skips filling the views.
     */
    private YibaoOrder yibaoOrder;
    /**
     * Only submitSign creates this dialog, so it stays null until a sign request is made.
     * handleSignResult and onDestroy check it before use.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Every finish that sets a result uses this code. The actual outcome travels in the STATUS
     * extra.
     */
    static final int RESULT_FINISH = 2;
    /**
     * Also serves as the handler code for the final countdown tick. A msg.what of 0 falls into the
     * handler's last branch, which restores the send area.
     */
    static final int STATUS_CANCEL = 0;
    static final int STATUS_SUCCESS = 1;
    static final int STATUS_FAILURE = 2;

    /**
     * define the countdown time
     */
    private int countdownSeconds = 90;

    /**
     * Created once and then reused. Each successful code request starts a new Thread running this
     * same object.
     */
    private Runnable countdownRunnable;

    /**
     * handler message code
     */
    static final int MSG_COUNTDOWN_TICK = 1;
    /**
     * Posted by handleSignResult only when the sign request returns no error.
     */
    static final int MSG_SIGN_SUCCESS = 2;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. This lets
     * ThreadShow hand view updates to it from its own thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (msg.what == MSG_COUNTDOWN_TICK) {
                // Reads countdownSeconds when the message is handled, not when it was posted. For
                // example, a value of 45 shows 重发(45s).
                mSendTextVeiw.setText(String.format("重发(%s", countdownSeconds) + "s)");
                mSendTextVeiw.setTextColor(getResources().getColor(R.color.gainwhite));
            } else if (msg.what == MSG_SIGN_SUCCESS) {
                // Reads and checks the phone field again, since it may have changed after the code
                // was sent. The masked number goes into the dialog text.
                phoneNumber = mPhoneEditText.getText().toString();
                if (!STextUtils.isMobileNumber(phoneNumber)) {
                    DialogUtil.getInstance(mThis).showMessage("请输入正确的手机号！");
                } else {
                    yibaoOrder.setPhone(phoneNumber);
                    final TengFuTongPaySureDialog dialog = new TengFuTongPaySureDialog(mThis, R.style.commomDialog, yibaoOrder);
                    dialog.setText(Html.fromHtml(String.format("本次交易需要短信确认，验证码已发送至您手机%s", StringUtils.maskPhone(phoneNumber))));

                    dialog.setClickListener(new TengFuTongPaySureDialog.ClickListener() {

                        @Override
                        public void onSureClick() {
                            // Confirmed payment: returns STATUS_SUCCESS to the caller and closes
                            // the screen.
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", STATUS_SUCCESS);
                            setResult(RESULT_FINISH, intent);
                            finish();
                        }

                        @Override
                        public void onErrorClick(VolleyError error, Result<ResMode> result) {
                            // For client errors, states -10 and 1 (isRetryableError) dismiss the
                            // dialog and move to the failure screen. Any other state only shows
                            // its message here.
                            if (error instanceof ClientError) {
                                ClientError clientError = (ClientError) error;
                                Logger.e("腾付通支付最终失败，清除定时请求线程和验证码定时器...");
                                timerHandler.removeCallbacks(countdownRunnable);
                                setPayButtonEnabled(true);
                                if (isRetryableError(clientError)) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    startFailedActivity(clientError, error.getMessage());
                                } else {
                                    DialogUtil.getInstance(mThis).showMessage(error.getMessage());
                                }
                            } else {
                                // Non-client errors re-enable pay and show nothing.
                                setPayButtonEnabled(true);
                                Logger.e("网络问题请求不成功，清除定时请求线程和验证码定时器...");
                                timerHandler.removeCallbacks(countdownRunnable);
                            }
                        }

                        // Cancelling does nothing here. The pay button, disabled by onClick, comes
                        // back only through an edit of either field.
                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                }
            } else {
                // Reached for msg.what 0, which ThreadShow posts on the last tick. It restores the
                // send area like resetSendCodeButton does, but leaves countdownSeconds unchanged.
                mSendCertifynumTextView.setEnabled(true);
                mSendCertifynumTextView.setFocusable(true);
                mSendTextVeiw.setText("点击发送");
                mSendTextVeiw.setTextColor(getResources().getColor(R.color.tomato));
            }
        }
    };

    /**
     * 构造倒计时方法
     */
    private class ThreadShow implements Runnable {
        /**
         * Each second it posts one message and then decrements the count. Starting from 90, values
         * 90 down to 2 post MSG_COUNTDOWN_TICK (89 messages), value 1 posts STATUS_CANCEL, and the
         * loop ends at 0.
         */
        @Override
        public void run() {
            while (countdownSeconds > 0) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = (countdownSeconds != 1 ? MSG_COUNTDOWN_TICK : STATUS_CANCEL);
                    timerHandler.sendMessage(msg);
                    countdownSeconds--;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yibao_pay);
        // Must follow setContentView so that every required id exists when the views are bound.
        ButterKnife.inject(this);
        Logger.init(TAG);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        yibaoOrder = IntentUtil.from(this).getExtra("YIBAO_ORDER", YibaoOrder.class);
        mToolbar.setTitle("支付");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // Gives the same cancel result and exit animation as the back key in onKeyDown.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("STATUS", STATUS_CANCEL);
                setResult(RESULT_FINISH, intent);
                finish();
                IntentUtil.exitAnimation(mThis);
            }
        });
        refreshOrderInfo();
        // Pay starts disabled until the text watchers find both fields acceptable.
        ViewUtil.setButtonEnabled(this, mPayTextView, false);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String signverifycode = s.toString();
                String merchantId = mPhoneEditText.getText().toString();
                // Pay is enabled only when the code is exactly 6 characters and the phone field is
                // non-empty. For example, 123456 enables it and 12345 does not. Whether the code
                // is all digits is checked later, in submitSign.
                setPayButtonEnabled(!TextUtils.isEmpty(signverifycode) && isValidVerifyCode(signverifycode) && !TextUtils.isEmpty(merchantId));
            }
        });
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String merchantId = s.toString();
                String signverifycode = mEditText.getText().toString();
                // Mirrors the code watcher, so an edit in either field re-evaluates the same
                // condition.
                setPayButtonEnabled(!TextUtils.isEmpty(merchantId) && isValidVerifyCode(signverifycode) && !TextUtils.isEmpty(signverifycode));
            }
        });
    }

    private boolean isValidVerifyCode(String code) {
        // Checks only the length. The isEmpty test makes a null code return false instead of
        // throwing.
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

    private void setPayButtonEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(this, mPayTextView, enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity receives only touches that no view consumed, so a tap outside the inputs
        // hides the keyboard.
        onHideSoftInput(event);
        return super.onTouchEvent(event);
    }

    /**
     * 软键盘隐藏方法
     */
    @Override
    public void onHideSoftInput(MotionEvent event) {
        // Acts only on the press, so one tap hides the keyboard once instead of again on move and
        // release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                Logger.e("点击外部区域隐藏键盘");
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @OnClick(R.id.payTextView)
    public void onClick() {
        // Disabling pay first keeps a second tap from submitting again while the request is
        // running. handleSignResult re-enables it only on failure.
        setPayButtonEnabled(false);
        submitSign();
    }

    @OnClick(R.id.sendCertifynumTextView)
    public void onSendCertifyNumClick() {
        sendVerifyCode();
    }

    public void refreshOrderInfo() {
        // Fills in the amount, the bank name with the card tail, the holder name and the masked id
        // number. With a null order the layout's own text stays.
        if (yibaoOrder != null) {
            mMoneyTextView.setText(FilterParamsUtil.formatAmount(yibaoOrder.getPaymoney()) + "元");
            mBankCountTextView.setText(String.format("%s(%s)", yibaoOrder.getBank_name(), StringUtils.getCardTail(yibaoOrder.getCard_no())));
            mNameTextView.setText(yibaoOrder.getUser_name());
            mIdentifyTextView.setText(StringUtils.maskIdCard(yibaoOrder.getId_cardno()));
        }
    }

    private void submitSign() {
        // The checks run in order: order present, code non-empty, code numeric. A failed check
        // returns with pay still disabled from onClick.
        if (yibaoOrder == null) {
            DialogUtil.getInstance(this).showMessage("订单信息为空！");
        } else {
            String signverifycode = mEditText.getText().toString();
            if (TextUtils.isEmpty(signverifycode)) {
                DialogUtil.getInstance(this).showMessage("手机验证码为空！");
            } else if (!STextUtils.isNumeric(signverifycode)) {
                DialogUtil.getInstance(this).showMessage("手机验证码必须为纯数字！");
            } else {
                // Each submission gets a new dialog, and this field keeps the latest one. Making
                // it non-cancelable keeps it up until handleSignResult hides it.
                loadingDialog = new LoadingDialog2(this);
                loadingDialog.showLoadingDialog();
                loadingDialog.setLoadCancelable(false);

                Api.tftpaySign request = new Api.tftpaySign(yibaoOrder.getCodeno(), signverifycode);
                request.setResponseListener(new ClientResponseListener(this, false) {
                    @Override
                    public boolean onResponse(VolleyError error, Object respObj) {
                        // The cast assumes the response object is a Result<ResMode>.
                        return handleSignResult(error, (Result<ResMode>) respObj);
                    }
                });
                VolleyManager.addRequest(this, request);
            }
        }
    }

    public boolean handleSignResult(VolleyError error, Result<ResMode> respObj) {
        // On success this only posts MSG_SIGN_SUCCESS. The confirmation dialog is built on the
        // handler's path, and pay stays disabled.
        if (error == null) {
            timerHandler.sendEmptyMessage(MSG_SIGN_SUCCESS);
        } else {
            Logger.e("腾付通签约失败，清除定时请求线程和验证码定时器...");
            timerHandler.removeCallbacks(countdownRunnable);
            if (error instanceof ClientError) {
                ClientError clientError = (ClientError) error;
                // State -99 shows a dialog whose button finishes the screen with STATUS_FAILURE.
                // Other errors only show their message.
                if (clientError.getState() == -99) {
                    ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(mThis);

                    builder.setMsgText("验证失败，请重新充值");
                    builder.isToast(false);
                    builder.isCloseTextView(true);
                    builder.isToastDeault(true);
                    builder.isAutoClose(false);
                    builder.isShowIcon(false);
                    builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, String text) {
                            Intent intent = new Intent();
                            intent.putExtra("STATUS", STATUS_FAILURE);
                            setResult(RESULT_FINISH, intent);
                            finish();
                            IntentUtil.exitAnimation(mThis);
                        }
                    });
                    builder.create().show();
                } else {
                    DialogUtil.getInstance(mThis).showMessage(error.getMessage());
                }
            } else {
                DialogUtil.getInstance(mThis).showMessage(error.getMessage());
            }
            setPayButtonEnabled(true);
        }
        // Runs on both paths, so the loading dialog is hidden whether or not the sign succeeded.
        if (loadingDialog != null) {
            loadingDialog.hideLoadingDialog();
            loadingDialog.setLoadCancelable(true);
        }
        return false;
    }

    public static boolean isRetryableError(ClientError clientError) {
        // True only for states -10 and 1. The confirmation dialog's error callback uses it to
        // choose between the failure screen and an inline message.
        return clientError.getState() == -10 || clientError.getState() == 1;
    }

    private void startFailedActivity(ClientError error, String msg) {
        // Passes the error state and message to the failure screen, then finishes without calling
        // setResult, so no STATUS extra is returned.
        Intent intent = new Intent();
        intent.setClass(this, YibaoFaildActivity.class);
        intent.putExtra("STATE", error.getState());
        intent.putExtra("ERROR_MSG", msg);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
        finish();
    }

    public void sendVerifyCode() {
        // Checks the order and the phone first. It then stores the phone on the order, shows the
        // shared loading dialog and queues the apply request with the order code and phone.
        if (yibaoOrder == null) {
            DialogUtil.getInstance(this).showMessage("订单信息为空！");
        } else {
            phoneNumber = mPhoneEditText.getText().toString();
            if (!STextUtils.isMobileNumber(phoneNumber)) {
                DialogUtil.getInstance(this).showMessage("请输入正确的手机号！");
            } else {
                yibaoOrder.setPhone(phoneNumber);
                LoadingDialog.getInstance(this).showLoadingDialog();
                Api.tftpaySignApply qrApply = new Api.tftpaySignApply(yibaoOrder.getCodeno(), phoneNumber);
                qrApply.setResponseListener(new ClientResponseListener(this) {
                    @Override
                    public boolean onResponse(VolleyError error, Object respObj) {
                        return handleApplyResult(error, (Result<ResMode>) respObj);
                    }
                });
                VolleyManager.addRequest(this, qrApply);
            }
        }
    }

    public boolean handleApplyResult(VolleyError error, Result<ResMode> originResult) {
        if (error == null) {
            // The send area is locked and the label is set to 90 right away, because the first
            // tick arrives only a second later.
            mSendCertifynumTextView.setEnabled(false);
            mSendCertifynumTextView.setFocusable(false);
            countdownSeconds = 90;
            mSendTextVeiw.setText("重发(90s)");
            // Built lazily the first time. Later sends reuse it, but each one still starts a new
            // Thread.
            if (countdownRunnable == null) {
                countdownRunnable = new ThreadShow();
                Logger.e("初始化腾付通验证码倒计时Runable");
            }
            new Thread(countdownRunnable).start();
            mSendTextVeiw.setTextColor(getResources().getColor(R.color.gainwhite));
        } else {
            DialogUtil.getInstance(mThis).showMessage(error.getMessage());
            // On failure the send area is restored so the user can ask for a code again.
            resetSendCodeButton();
        }
        // Runs on both paths, so the shared loading dialog is always hidden.
        LoadingDialog.getInstance(this).hideLoadingDialog();
        return false;
    }

    private void resetSendCodeButton() {
        mSendCertifynumTextView.setEnabled(true);
        mSendCertifynumTextView.setFocusable(true);
        // Unlike the handler's final branch, this also resets the count to 90.
        countdownSeconds = 90;
        mSendTextVeiw.setText("点击发送");
        mSendTextVeiw.setTextColor(getResources().getColor(R.color.tomato));
    }

    @Override
    protected void onDestroy() {
        // Hides the sign loading dialog, if submitSign ever created one, before the activity is
        // destroyed.
        if (loadingDialog != null) {
            loadingDialog.hideLoadingDialog();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back gives the same STATUS_CANCEL result as the toolbar arrow. The method returns false
        // for every key, including back, and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("STATUS", STATUS_CANCEL);
            setResult(RESULT_FINISH, intent);
            finish();
            IntentUtil.exitAnimation(this);
        }
        return false;
    }
}
