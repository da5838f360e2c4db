/*
 * First step of recovering a login password. The next button is enabled only while the phone field
 * passes STextUtils.isMobileNumber, and a tap sends a validatePhone request. The shared
 * responseListener handles the reply. A reply without an error shows an "account not registered"
 * dialog and keeps the user here. An error reply with a valid number passes the phone, pwdType and
 * loginTypeResult on to ResetPhoneCodePwdActivity and closes this screen.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.Result;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;

public class FindLoginPwdActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.phone_editText)
    EditText mPhoneEditText;
    @InjectView(R.id.next_button)
    Button mNextButton;
    /**
     * Read from the LOGINPWDTYPE extra, with 0 as the default, and only passed on to
     * ResetPhoneCodePwdActivity.
     */
    private int pwdType = 0;
    /**
     * Static, so every instance shares it, and it holds the value set by the most recently created
     * instance (1 when the extra is absent). Cancel sends it back under LOGINTYPERESULT; success
     * forwards it under LOGIN_TYPE_RESULT.
     */
    public static int loginTypeResult = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_loginpwd);
        ButterKnife.inject(this);
        pwdType = getIntent().getIntExtra("LOGINPWDTYPE", 0);
        loginTypeResult = getIntent().getIntExtra("LOGINTYPERESULT", 1);
        setupToolbar();
    }

    private void setupToolbar() {
        mToolbar.setTitle("找回登录密码");
        mToolbar.setLeftMenu("取消");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // Cancel starts a new LoginActivity, passing loginTypeResult back, instead of only
                // finishing.
                Intent intent = new Intent(FindLoginPwdActivity.this, LoginActivity.class);
                intent.putExtra("LOGINTYPERESULT", loginTypeResult);
                startActivity(intent);
                IntentUtil.exitAnimation(FindLoginPwdActivity.this);
                finish();
            }
        });

        // The button starts disabled, and afterTextChanged re-checks it on every edit, so it is
        // enabled only while the whole field is a mobile number.
        setNextEnabled(false);
        //监听输入
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextEnabled(STextUtils.isMobileNumber(s.toString()));

            }
        });

    }

    /**
     * 设置下一步按钮状态
     */
    private void setNextEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(FindLoginPwdActivity.this, mNextButton, enabled);
    }

    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        InputTools.hideKeyboard((View) mPhoneEditText);
        String mobile = mPhoneEditText.getText().toString();
        requestValidatePhone(mobile);

    }

    /**
     * 查询手机是否注册
     */
    private void requestValidatePhone(String phone) {
        // The field is checked again before sending; an invalid number sets an error on the field
        // and no request is sent.
        if (STextUtils.isMobileNumber(mPhoneEditText.getText().toString())) {
            LoadingDialog.getInstance(FindLoginPwdActivity.this).showLoadingDialog();
            Api.validatePhoneRequest request = new Api.validatePhoneRequest(phone);
            // closeShowToast is called on the shared listener before every send; the loading
            // dialog shown above is hidden only inside handleResponse.
            responseListener.closeShowToast();
            request.setResponseListener(responseListener);
            VolleyManager.addRequest(FindLoginPwdActivity.this, request);
        } else {
            mPhoneEditText.setError("手机号格式不正确!");
        }
    }

    /**
     * One listener instance is created with the activity and reused for every request; it casts
     * the reply to Result<String> and always returns false.
     */
    ClientResponseListener responseListener = new ClientResponseListener(this) {

        @Override
        public boolean onResponse(VolleyError error, Object t) {
            return handleResponse(error, (Result<String>) t);
        }

        public boolean handleResponse(VolleyError error, Result<String> result) {
            if (error == null) {
                // A reply with no error is treated as an unregistered number; the result body is
                // not read.
                showResultDialog("该账号未注册", true, false);
            } else {
                // The phone is read from the field again when the reply arrives, so the number
                // passed on is whatever the field holds at that moment.
                final String phone = mPhoneEditText.getText().toString();
                if (STextUtils.isMobileNumber(phone)) {
                    Intent intent = new Intent();
                    intent.putExtra("FINDPWD", 1);
                    intent.putExtra("PHONE", phone);
                    intent.putExtra("LOGIN_TYPE_RESULT", loginTypeResult);
                    intent.putExtra("LOGINPWDTYPE", pwdType);
                    intent.setClass(FindLoginPwdActivity.this, ResetPhoneCodePwdActivity.class);
                    FindLoginPwdActivity.this.startActivity(intent);
                    IntentUtil.enterAnimation(FindLoginPwdActivity.this);
                    FindLoginPwdActivity.this.finish();
                } else {
                    mPhoneEditText.setError("手机号格式不正确!");
                }
            }
            LoadingDialog.getInstance(FindLoginPwdActivity.this).hideLoadingDialog();
            return false;
        }
    };

    /**
     * @param msg      显示文字
     * @param isToast  是否Toast
     * @param showIcon 是否显示图标
     */
    private void showResultDialog(String msg, boolean isToast, boolean showIcon) {
        // Exceptions thrown while building or showing the dialog are caught and printed, so they
        // do not reach the response handler.
        try {
            ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(this);
            builder.setMsgText(msg);
            builder.isToast(isToast);
            builder.isToastDeault(true);
            builder.isAutoClose(false);
            builder.isShowIcon(showIcon);
            builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, String which) {
                }

            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
