/*
 * Sets a login password for the phone number and token passed in the intent. Every edit strips
 * spaces from both fields and enables submit once each has six characters. Submit validates the
 * raw text, encrypts it and sends a find-password request when LOGINPWDTYPE is 3, or a
 * set-password request otherwise. The find path then logs in with the new encrypted password. The
 * set path caches the returned user and picks the next screen from LOGIN_TYPE_RESULT.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.fraudmetrix.sdk.FMAgent;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.InputUtils;
import com.melletra.m.tools.Installation;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.lock.CreateGesturePasswordActivity;
import com.melletra.m.ui.main.lock.PasswordManageActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;

public class SetLoginPwdActivity extends BaseActivity {

    private static final String TAG = SetLoginPwdActivity.class.getSimpleName();

    private String phoneNumber;
    private String token;

    private String pwd;
    private String surePwd;

    /**
     * A value of 3 selects the forgot-password path in regButtonClick, and every other value,
     * including the default 0, sets the password.
     */
    private int loginPwdType = 0;
    /**
     * Decides what follows a successful set: 10, 9 and 11 have their own branches, and any other
     * value, including the default 1, takes the registration finish path.
     */
    private int loginType = 1;

    /**
     * Read from PHONE_PERSON_TEXT and used only as an argument to the set-password request.
     */
    private String personText;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.new_editText)
    CEditText mPwdEditText;

    @InjectView(R.id.new2_editText)
    CEditText mSurePwdEditText;

    @InjectView(R.id.reg_button)
    TextView commitButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_set_loginpwd1);
        ButterKnife.inject(this);

        Logger.init(TAG);
        phoneNumber = IntentUtil.from(this).getStringExtra("PHONENUMBER");
        token = IntentUtil.from(this).getStringExtra("TOKEN");
        loginPwdType = IntentUtil.from(this).getIntExtra("LOGINPWDTYPE", 0);

        personText = IntentUtil.from(this).getStringExtra("PHONE_PERSON_TEXT");
        loginType = getIntent().getIntExtra("LOGIN_TYPE_RESULT", 1);    //登录类型

        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("设置登录密码");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(SetLoginPwdActivity.this);
            }

        });

        // Caps both fields at 16 characters, so together with the six-character check the button
        // enables only for 6 to 16 non-space characters.
        mPwdEditText.setMaxLength(16);
        mSurePwdEditText.setMaxLength(16);

        this.mPwdEditText.setTextChangeListener(new CEditText.TextChangeListener() {
            @Override
            public void onTextChange(int count, String text) {
                // Both fields are read again in each listener, so the button follows whichever
                // field changed. For example, "abc 12" counts as five characters and keeps the
                // button disabled.
                pwd = StringUtils.removeSpaces(mPwdEditText.getText().toString());
                surePwd = StringUtils.removeSpaces(mSurePwdEditText.getText().toString());
                setCommitEnabled(!TextUtils.isEmpty(pwd) && pwd.length() >= 6 && !TextUtils.isEmpty(surePwd) && surePwd.length() >= 6);
            }
        });
        this.mSurePwdEditText.setTextChangeListener(new CEditText.TextChangeListener() {
            @Override
            public void onTextChange(int count, String text) {
                pwd = StringUtils.removeSpaces(mPwdEditText.getText().toString());
                surePwd = StringUtils.removeSpaces(mSurePwdEditText.getText().toString());
                setCommitEnabled(!TextUtils.isEmpty(pwd) && pwd.length() >= 6 && !TextUtils.isEmpty(surePwd) && surePwd.length() >= 6);
            }
        });
    }

    private void setCommitEnabled(boolean isEnabled) {
        ViewUtil.setButtonEnabled(this, commitButton, isEnabled);
    }

    @OnClick(R.id.reg_button)
    public void regButtonClick() {
        InputTools.hideKeyboard(mPwdEditText);
        String pwd1 = mPwdEditText.getText().toString();
        String pwd2 = mSurePwdEditText.getText().toString();
        if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)) {
            Toast.makeText(this, getResources().getString(R.string.error_null_string), Toast.LENGTH_SHORT).show();
        } else if (!InputUtils.isValidPassword(pwd1)) {
            Toast.makeText(this, getResources().getString(R.string.error_format_string), Toast.LENGTH_SHORT).show();
        } else if (!pwd2.equals(pwd1)) {
            Toast.makeText(this, getResources().getString(R.string.error_noeq_string), Toast.LENGTH_SHORT).show();
        } else {
            // Only the encrypted form goes on from here: the find and set requests, and the later
            // login, all receive pwd3 and never the typed text.
            String pwd3 = Des.encrypt(pwd1, Api.getSignKey());
            if (loginPwdType == 3) {         //忘记登录密码，走找回登录密码的流程
                findLoginPassword(pwd3);
            } else {
                // FMAgent.onEvent is called only on the set-password path, right before that
                // request.
                FMAgent.onEvent(this);
                setLoginPassword(pwd3);
            }
        }
    }

    private void setLoginPassword(String pwd3) {
        LoadingDialog.getInstance(this).showLoadingDialog();
        // Reads the UMENG_CHANNEL manifest meta-data and sends it with the phone number, encrypted
        // password, token and personText.
        String umengChannel = Installation.getMetaData(this, "UMENG_CHANNEL");
        Api.setLoginPasswordRequest request = new Api.setLoginPasswordRequest(phoneNumber, pwd3, token, umengChannel, personText);
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleSetPwdResponse(error, (Result<User>) response);
            }

            public boolean handleSetPwdResponse(VolleyError error, Result<User> response) {
                if (error == null) {
                    User user = response.getResults();
                    // The returned user is cached and the app is marked logged in before any
                    // branch runs, so every login type goes on from a signed-in state.
                    UserCache.saveUser(SetLoginPwdActivity.this, user);
                    EsunApplication.loggedIn = true;
                    // For type 10, if a PasswordManageActivity is still held by AppManager, its
                    // gesture password is turned off, and then this screen closes.
                    if (loginType == 10) {
                        AppManager appManager = AppManager.getInstance();
                        if (appManager != null) {
                            Activity activity = appManager.findActivity("PasswordManageActivity");
                            if (activity != null) {
                                PasswordManageActivity loginPwdListActivity = (PasswordManageActivity) activity;
                                loginPwdListActivity.disableGesturePassword();
                            }
                        }
                        finish();
                    } else if (loginType == 11
                            || loginType == 9) {
                        // For types 11 and 9, a saved gesture pattern is cleared and the user is
                        // sent to create a new one with the left icon shown. This branch never
                        // finishes, and it does nothing further when no pattern is saved.
                        if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                            EsunApplication.getInstance().getLockPatternUtils().clearLock();
                            Intent intent1 = new Intent(SetLoginPwdActivity.this, CreateGesturePasswordActivity.class);
                            intent1.putExtra("IS_SHOW_LEFTICON", 1);
                            startActivity(intent1);
                        }
                    }else{
                        EsunApplication application = (EsunApplication) getApplication();
                        // The register flag is cleared once MainActivity starts, so a later set in
                        // the same run takes the broadcast branch instead.
                        if (application.isFromRegister()) {
                            Intent intent = new Intent(SetLoginPwdActivity.this, MainActivity.class);
                            SharePreferenceUtils.putBoolean("register_success_but_not_show_advertise", true);
                            intent.putExtra("isFromRegisterActivity", true);
                            startActivity(intent);
                            application.setFromRegister(false);
                        } else {
                            Intent intent1 = new Intent("com.ealicai.android.REGISTER.SUCCESS");
                            sendBroadcast(intent1);
                        }
                        finish();
                    }
                } else {
                    Toast.makeText(SetLoginPwdActivity.this, "设置密码失败", Toast.LENGTH_SHORT).show();
                }
                // The dialog is hidden on success and failure alike, and the handler always
                // returns false.
                LoadingDialog.getInstance(SetLoginPwdActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    private void findLoginPassword(final String password) {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.findLoginPasswordRequest request = new Api.findLoginPasswordRequest(password, token, phoneNumber);
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleFindPwdResponse(error, (Result<ResMode>) response);
            }

            public boolean handleFindPwdResponse(VolleyError error, Result<ResMode> response) {
                if (error == null) {
                    // The find request only confirms the reset. The user is then logged in with
                    // the phone number and the same encrypted password, and doLogin shows the
                    // loading dialog again before this handler hides it.
                    doLogin(phoneNumber, password);
                } else {
                    Toast.makeText(SetLoginPwdActivity.this, "找回密码失败", Toast.LENGTH_SHORT).show();
                }
                LoadingDialog.getInstance(SetLoginPwdActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    // 登录请求
    public void doLogin(String loginName, String password) {
        // Called from the find-password path. On success it caches the returned user and brings up
        // MainActivity with FLAG_ACTIVITY_SINGLE_TOP, so an instance already at the top is reused,
        // then broadcasts LOGIN_ACTION and closes. On failure it only hides the dialog.
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.doLoginRequest request = new Api.doLoginRequest(loginName, password);
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleLoginResponse(error, (Result<User>) response);
            }

            public boolean handleLoginResponse(VolleyError error, Result<User> response) {
                if (error == null) {
                    User user = response.getResults();
                    UserCache.saveUser(SetLoginPwdActivity.this, user);

                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(SetLoginPwdActivity.this, MainActivity.class);
                    startActivity(intent);

                    // The broadcast goes out after the user is cached and MainActivity is started,
                    // and before this screen finishes.
                    Intent intentBroadCast = new Intent("com.ealicai.android.LOGIN_ACTION");
                    sendBroadcast(intentBroadCast);
                    finish();
                }
                LoadingDialog.getInstance(SetLoginPwdActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }
}
