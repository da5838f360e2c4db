/*
 * Changes the login password. Three fields control the commit button, and sureButtonClick
 * validates the input and sends the old and new passwords DES-encrypted with Api.getSignKey(). A
 * success dialog then broadcasts a login-action Intent and closes the screen. isFormFilled
 * recomputes the enable state from all three fields on every text change, so the order of edits
 * does not matter. doLogin makes a separate login request that caches the returned User and sends
 * the same broadcast.
 */
package com.melletra.m.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.InputUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.ResultMsgDialog;

public class ChangeLoginPwdActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.oldpwd_editText)
    CEditText mOldpwdEditText;
    @InjectView(R.id.new_editText)
    CEditText mNewEditText;
    @InjectView(R.id.new2_editText)
    CEditText mNew2EditText;
    @InjectView(R.id.sure_button)
    Button commitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_loginpwd);
        ButterKnife.inject(this);
        mToolbar.setTitle("修改登录密码");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                ChangeLoginPwdActivity.this.finish();
                IntentUtil.exitAnimation(ChangeLoginPwdActivity.this);
            }
        });
        // Disabled until isFormFilled holds; each field's listener re-runs it.
        setCommitEnabled(false);
        mOldpwdEditText.setTextChangeListener(new CEditText.TextChangeListener() {
            @Override
            public void onTextChange(int flag, String value) {
                setCommitEnabled(isFormFilled());
            }
        });
        mNewEditText.setTextChangeListener(new CEditText.TextChangeListener() {
            @Override
            public void onTextChange(int flag, String value) {
                setCommitEnabled(isFormFilled());
            }
        });
        mNew2EditText.setTextChangeListener(new CEditText.TextChangeListener() {
            @Override
            public void onTextChange(int flag, String value) {
                setCommitEnabled(isFormFilled());
            }
        });
        // New passwords are capped at 16 characters; with the 6-character minimum in isFormFilled,
        // their accepted length is 6 to 16. No cap is set here on the old password.
        mNewEditText.setMaxLength(16);
        mNew2EditText.setMaxLength(16);
    }

    /**
     * Requires a non-empty old password and at least 6 characters in each new field; for example,
     * "abc12" in either new field keeps the button off. It does not compare the two new values;
     * sureButtonClick does that.
     */
    private boolean isFormFilled() {
        String oldpwd = mOldpwdEditText.getText().toString();
        String newpwd = mNewEditText.getText().toString();
        String newpw2 = mNew2EditText.getText().toString();
        return !TextUtils.isEmpty(oldpwd) && !TextUtils.isEmpty(newpwd)
                && !TextUtils.isEmpty(newpw2) && newpwd.length() >= 6 && newpw2.length() >= 6;
    }

    private void setCommitEnabled(boolean b) {
        ViewUtil.setButtonEnabled(this, commitButton, b);
    }


    @OnClick(R.id.sure_button)
    public void sureButtonClick() {
        InputTools.hideKeyboard(mOldpwdEditText);
        String oldpwd = mOldpwdEditText.getText().toString();
        String newpwd = mNewEditText.getText().toString();
        String newpw2 = mNew2EditText.getText().toString();
        // The format check comes first, then emptiness, then equality, so a mismatch is reported
        // only for two well-formed passwords; each failure shows its own string-resource toast.
        boolean isLetter = InputUtils.isValidPassword(newpwd);
        boolean isLetter2 = InputUtils.isValidPassword(newpw2);
        if (isLetter && isLetter2) {
            if (!TextUtils.isEmpty(newpwd) && !TextUtils.isEmpty(newpwd)) {
                if (newpw2.equals(newpwd)) {
                    //提交服务器
                    newpwd = Des.encrypt(newpwd, Api.getSignKey());
                    oldpwd = Des.encrypt(oldpwd, Api.getSignKey());
                    Api.resetLoginPasswordRequest req = new Api.resetLoginPasswordRequest(newpwd, oldpwd);
                    req.setResponseListener(new ClientResponseListener(ChangeLoginPwdActivity.this) {
                        //重置登录密码结果
                        @Override
                        public boolean onResponse(VolleyError error, Object result) {
                            return onResetResult(error, (Result<ResMode>) result);
                        }

                        public boolean onResetResult(VolleyError error, Result<ResMode> result) {
                            // Only a successful response opens the confirmation dialog.
                            if (error == null) {
                                showResultDialog("修改成功", false);
                            } else {
                                error.getMessage();
                            }
                            return false;
                        }
                    });
                    VolleyManager.addRequest(this, req);

                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_noeq_string), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, getResources().getString(R.string.error_null_string), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_format_string), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a dialog that neither closes itself nor shows an icon; state selects the toast style.
     * Its OK button is what ends the screen on this path.
     */
    private void showResultDialog(String msg, boolean state) {
        ResultMsgDialog.Builder ResultMsgBuilder = new ResultMsgDialog.Builder(this);
        ResultMsgBuilder.setMsgText(msg);
        ResultMsgBuilder.isToast(state);
        ResultMsgBuilder.isToastDeault(true);
        ResultMsgBuilder.isAutoClose(false);
        ResultMsgBuilder.isShowIcon(false);
        ResultMsgBuilder.setPositiveButton("确定",new MyDialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,String data) {

                String phone = UserCache.getUser(ChangeLoginPwdActivity.this).getPhone();
                if (!TextUtils.isEmpty(phone)){
                }
                // Sends the login-action broadcast before finishing, the same Intent doLogin sends
                // after a successful login.
                Intent intent = new Intent("com.ealicai.android.LOGIN_ACTION");
                ChangeLoginPwdActivity.this.sendBroadcast(intent);
                ChangeLoginPwdActivity.this.finish();
            }
        });
        ResultMsgDialog dialog = ResultMsgBuilder.create();
        dialog.show();
    }

    /**
     * Submits username and pwd as given; on success it saves the returned User to UserCache,
     * broadcasts the login action and finishes, and on error it shows nothing here.
     */
    public void doLogin(String username, String pwd) {
        Api.doLoginRequest loginReq = new Api.doLoginRequest(username, pwd);
        loginReq.setResponseListener(new ClientResponseListener(this) {
            //登录结果
            @Override
            public boolean onResponse(VolleyError error, Object result) {
                return onLoginResult(error, (Result<User>) result);

            }

            public boolean onLoginResult(VolleyError error, Result<User> result) {
                if (error == null) {
                    User user = result.getResults();
                    // Saved before the broadcast goes out, so the cached user is already updated
                    // when the Intent is sent.
                    UserCache.saveUser(ChangeLoginPwdActivity.this, user);
                    Intent intent = new Intent("com.ealicai.android.LOGIN_ACTION");
                    ChangeLoginPwdActivity.this.sendBroadcast(intent);
                    ChangeLoginPwdActivity.this.finish();
                }
                return false;
            }
        });
        VolleyManager.addRequest(this, loginReq);
    }

}
