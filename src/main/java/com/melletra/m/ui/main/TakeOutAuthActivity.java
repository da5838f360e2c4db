/*
 * Runs a two-step withdrawal confirmation: it shows amounts from the launching intent, sends an
 * SMS code to the cached user's phone, and then submits the withdrawal. A successful code send
 * starts a ThreadShow countdown that ticks once a second and posts to countdownHandler on the main
 * thread; both share secondsLeft. Next first verifies the code to obtain a token, and only that
 * response calls submitWithdrawal, which builds the order with the DES-encrypted pay password. A
 * successful submission opens a dialog that returns to MainActivity on tab 2.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.Bank;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.Token;
import com.melletra.m.model.WithdrawalsOrder;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;

/**
 * 提现授权
 */
public class TakeOutAuthActivity extends BaseActivity {


    private AppManager appManager;
    private MainActivity mainActivity;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.msg_textView)
    TextView mMsgTextView;
    @InjectView(R.id.code_editText)
    EditText mPhoneCodeEditText;
    @InjectView(R.id.password_editText)
    EditText mPasswordEditText;
    @InjectView(R.id.code_get)
    TextView mGetPhoneCode;
    @InjectView(R.id.next_button)
    TextView mNextButton;

    @InjectView(R.id.value_textView)
    TextView mValueTextView;
    @InjectView(R.id.moneyValue)
    TextView mMoneyValue;

    private Bank bank;
    private String withdrawMoney;//提现金额
    private String realMoney;//实际提现金额
    private String withdrawDecimal;//手续费
    private String phone;
    private String token;
    private String password;
    /**
     * Written by the countdown thread and read by countdownHandler on the main thread. It is reset
     * to 90 whenever a send-code response arrives.
     */
    public int secondsLeft = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeout_auth);
        ButterKnife.inject(this);

        // The extra keys must match, exactly as spelled, the keys the launching activity puts.
        // bank is dereferenced in submitWithdrawal, so the caller must supply it.
        bank = (Bank) IntentUtil.from(this).getExtra("BANK", Bank.class);
        withdrawMoney = IntentUtil.from(this).getStringExtra("MONMENY");
        realMoney = IntentUtil.from(this).getStringExtra("REALMONMENY");
        withdrawDecimal = IntentUtil.from(this).getStringExtra("WITHDRAWDECIMAL");// 手续费
        // The screen shows realMoney, but the order sent in submitWithdrawal carries
        // withdrawMoney.
        mValueTextView.setText(realMoney);

        mToolbar.setTitle("提现验证");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                finish();
                IntentUtil.exitAnimation(TakeOutAuthActivity.this);
            }
        });

        initViews();
    }

    private void setNextButtonEnabled(boolean enable) {
        ViewUtil.setButtonEnabled(this, mNextButton, enable);
    }

    private void initViews() {
        //phoneCode 最大长度限制
        InputFilter[] filters = {new InputFilter.LengthFilter(8)};
        mPhoneCodeEditText.setFilters(filters);

        mMoneyValue.setText(withdrawDecimal + "元");
        setNextButtonEnabled(false);
        // phone is used both for the send request and for the check request, so both go to the
        // same number.
        com.melletra.m.model.User userCache = UserCache.getUser(this);
        phone = userCache.getPhone();
        mMsgTextView.setText("请向您绑定的手机" + StringUtils.maskPhone(phone) + "发送验证码");
        mPhoneCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneCode = s.toString();
                // Next is enabled only while the code field is non-empty. The password field is
                // not checked here, so an empty password still reaches encryption.
                setNextButtonEnabled(!TextUtils.isEmpty(phoneCode));
            }
        });
    }


    private void sendPhoneCode() {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.sendPhoneCodeRequest request = new Api.sendPhoneCodeRequest(phone, "13");
        request.setResponseListener(new ClientResponseListener<Result<ResMode>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<ResMode> result) {
                // On success the button stays disabled until the countdown ends, so only one
                // ThreadShow normally runs at a time. On failure the button is re-enabled with a
                // retry label and no countdown starts.
                if (error == null) {
                    mGetPhoneCode.setEnabled(false);//设置不可用
                    mGetPhoneCode.setFocusable(false);
                    secondsLeft = 90;
                    mGetPhoneCode.setText(secondsLeft + "秒后重发");
                    new Thread(new ThreadShow()).start();
                    mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
                } else
                {
                    mGetPhoneCode.setEnabled(true);
                    mGetPhoneCode.setFocusable(true);
                    secondsLeft = 90;
                    mGetPhoneCode.setText("发送失败 重发");
                    mGetPhoneCode.setTextColor(getResources().getColor(R.color.tomato));
                }
                // Runs in both branches, so the loader opened in sendPhoneCode is always closed.
                LoadingDialog.getInstance(TakeOutAuthActivity.this).hideLoadingDialog();
                return false;
            }
        });

        VolleyManager.addRequest(this, request);
    }

    @OnClick(R.id.code_get)
    public void codeGetButtonClick() {
        // Disabled before the request goes out, so a second tap cannot queue another send while
        // the first is pending.
        mGetPhoneCode.setEnabled(false);
        mGetPhoneCode.setFocusable(false);
        sendPhoneCode();


    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        String phoneCode = mPhoneCodeEditText.getText().toString();
        // Repeats the emptiness check that controls the button, which also covers a direct call to
        // this method.
        if (!TextUtils.isEmpty(phoneCode)) {
            LoadingDialog.getInstance(this).showLoadingDialog();
            Api.checkPhoneCodeRequest request = new Api.checkPhoneCodeRequest(phone, phoneCode);
            request.setResponseListener(new ClientResponseListener<Result<Token>>(this) {
                @Override
                public boolean onResponse(VolleyError error, Result<Token> result) {
                    if (error == null) {
                        // The loader stays open across the chained request. The withdrawal
                        // response hides it.
                        token = result.getResults().getToken();
                        submitWithdrawal();
                    } else {
                        LoadingDialog.getInstance(TakeOutAuthActivity.this).hideLoadingDialog();
                    }
                    return false;
                }
            });

            VolleyManager.addRequest(this, request);
        } else {
            mPhoneCodeEditText.setError("请输入验证码!");
        }
    }

    public void submitWithdrawal() {
        password = mPasswordEditText.getText().toString();
        // An empty token means verification returned no usable token. The error is shown on the
        // code field and no order is sent.
        if (!TextUtils.isEmpty(token)) {
            WithdrawalsOrder withdrawalsOrder = new WithdrawalsOrder();
            withdrawalsOrder.setToken(token);
            withdrawalsOrder.setWithdrawals_money(withdrawMoney);
            withdrawalsOrder.setBankaccount(bank.getBankAccount());
            withdrawalsOrder.setBankid(bank.getId());
            withdrawalsOrder.setCity(bank.getBankCity());
            withdrawalsOrder.setProvince(bank.getBankProvince());
            // The password field is overwritten with the ciphertext, so it no longer holds the
            // typed text after this line.
            password = Des.encrypt(password, Api.getSignKey());
            withdrawalsOrder.setPay_password(password);
            Api.withdrawalsRequest request = new Api.withdrawalsRequest(withdrawalsOrder);
            request.setResponseListener(new ClientResponseListener<Result<ResMode>>(this) {
                @Override
                public boolean onResponse(VolleyError error, Result<ResMode> result) {
                    // Only success opens the dialog. On an error, this callback only hides the
                    // loader.
                    if (error == null) {
                        final ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(TakeOutAuthActivity.this);
                        builder.setMsgText("申请提现成功");
                        builder.isToast(false);
                        builder.isToastDeault(true);
                        builder.isAutoClose(false);
                        builder.isShowIcon(true);
                        builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, String s) {
                                // If MainActivity is on the stack, it switches to tab 2 before
                                // backTo unwinds the activities above it, and then this screen
                                // finishes.
                                appManager = AppManager.getInstance();
                                if (appManager.findActivity("MainActivity") != null) {
                                    mainActivity = (MainActivity) appManager.findActivity("MainActivity");
                                    mainActivity.selectTab(2);
                                }
                                appManager.backTo(MainActivity.class);
                                finish();
                            }
                        });
                        // Any dismissal, not only the positive button, closes this screen.
                        builder.setDismissListener(new MyDialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                finish();
                            }
                        });
                        builder.create().show();
                    }
                    LoadingDialog.getInstance(TakeOutAuthActivity.this).hideLoadingDialog();
                    return false;
                }
            });

            VolleyManager.addRequest(this, request);
        } else {
            mPhoneCodeEditText.setError("验证不成功");
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. What 1 redraws the countdown label. Any other value, meaning the 0 sent at the
     * last second, restores the button. The label reads secondsLeft when the message is handled,
     * which may already be one lower than when it was sent.
     */
    Handler countdownHandler = new Handler() {
        public synchronized void handleMessage(android.os.Message msg) {
            switch (msg.what) {

                case 1:
                    mGetPhoneCode.setText(secondsLeft + "秒后重发");
                    mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
                    break;
                default:
                    mGetPhoneCode.setEnabled(true);
                    mGetPhoneCode.setFocusable(true);
                    mGetPhoneCode.setText("获取验证码");
                    mGetPhoneCode.setTextColor(getResources().getColor(R.color.tomato));
                    break;
            }
        }
    };

    // 验证码重发倒计时
    class ThreadShow implements Runnable {
        public void run() {
            // Starting from 90, each pass sleeps one second and then posts. Passes with 90 down to
            // 2 send what 1. When secondsLeft is 1 it sends what 0, decrements to 0 and exits, so
            // the button comes back after about 90 seconds.
            while (secondsLeft > 0) {
                try {

                    Thread.sleep(1000);
                    Message msg = new Message();
                    if (secondsLeft == 1) {
                        msg.what = 0;
                    } else {
                        msg.what = 1;//消息(一个整型值)
                    }
                    countdownHandler.sendMessage(msg);// 每隔1秒发送一个msg给countdownHandler
                    secondsLeft--;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
