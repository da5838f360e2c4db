/*
 * Lets a signed-in user replace their login phone number in two server round trips. The user types
 * the new number twice and asks for an SMS code. getPhoneCodeClick checks the second field's
 * number with the server, and if no error comes back, phoneCheckListener has SendPhoneCodeTextView
 * send the code. nextButtonClick then verifies the code for the first field's number, and the
 * token it returns goes to updateLoginPhone, which saves the second field's number on the server
 * and in UserCache. Text watchers on all three fields keep both buttons' states in step with the
 * input.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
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
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.Token;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.DialogUtil;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.depository.XiaMenEnum;
import com.melletra.m.ui.main.depository.XiaMenResultActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.SendPhoneCodeTextView;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;

/**
 * 修改手机号码
 */

public class ChangePhoneActivity extends BaseActivity {

    /**
     * These fields are package-visible because ChangePhoneActivity$$ViewInjector assigns them
     * directly, so making them private would break that assignment.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    //新手机号码
    @InjectView(R.id.new_editText)
    EditText mNewEditText;
    //再输一遍
    @InjectView(R.id.new2_editText)
    EditText mNew2EditText;
    //验证码
    @InjectView(R.id.code_editText)
    EditText mCodeEditText;
    //下一步按钮
    @InjectView(R.id.next_button)
    TextView mNextButton;
    //获取手机验证码
    @InjectView(R.id.code_get)
    SendPhoneCodeTextView mGetPhoneCodeButton;

    //新手机号
    private String newPhone;

    /**
     * Second-field number with spaces removed, refreshed by isInputValid and getPhoneCodeClick.
     * updateLoginPhone sends it as the new login number and writes it into the cached User.
     */
    private String confirmPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_phone);
        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout; every bound field is null before this call.
        ButterKnife.inject(this);

        mToolbar.setTitle("修改登录手机号");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                finish();
                IntentUtil.exitAnimation(ChangePhoneActivity.this);
            }
        });

        // Both number fields are capped at 11 characters, so longer pasted text is cut; the code
        // field has no cap.
        mNewEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mNew2EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // Sets the starting states that the watchers would otherwise compute only after the first
        // edit: next disabled, and the code button following isNewPhoneValid.
        setNextButtonEnabled(false);
        mGetPhoneCodeButton.setState(isNewPhoneValid() ? SendPhoneCodeTextView.State.CANCLICK : SendPhoneCodeTextView.State.UNCLICK);
        addPhoneWatcher(mNewEditText);
        addPhoneWatcher(mNew2EditText);
        addPhoneWatcher(mCodeEditText);
    }

    /**
     * 是否输入有效
     */
    private boolean isInputValid() {
        // Besides returning the result, this refreshes newPhone and confirmPhone, which the code
        // request and updateLoginPhone later read.
        newPhone = StringUtils.removeSpaces(mNewEditText.getText().toString());
        confirmPhone = StringUtils.removeSpaces(mNew2EditText.getText().toString());
        String code = StringUtils.removeSpaces(mCodeEditText.getText().toString());
        // Both number fields must pass STextUtils.isMobileNumber after StringUtils.removeSpaces, and the code must be
        // non-empty.
        return STextUtils.isMobileNumber(newPhone) && STextUtils.isMobileNumber(confirmPhone) && !TextUtils.isEmpty(code);
    }

    /**
     * 新手机是否有效
     */
    private boolean isNewPhoneValid() {
        // This also refreshes newPhone, and phoneCheckListener sends the SMS code to whatever
        // value was last stored here.
        newPhone = StringUtils.removeSpaces(mNewEditText.getText().toString());
        return STextUtils.isMobileNumber(newPhone);
    }

    private void setNextButtonEnabled(boolean flag) {
        ViewUtil.setButtonEnabled(this, mNextButton, flag);
    }

    /**
     * 手机号是否已注册的监听，未注册时发送验证码
     */
    private ClientResponseListener phoneCheckListener = new ClientResponseListener(this) {
        // Casts the untyped response and delegates; the result body itself is not read.
        @Override
        public boolean onResponse(VolleyError error, Object response) {
            Result<String> result = (Result<String>) response;
            return handleResponse(error, result);
        }

        public boolean handleResponse(VolleyError error, Result<String> result) {
            // Hides the dialog that checkPhoneRegistered showed, on both outcomes. Any error, not
            // only an already-registered reply, leads to the registered message.
            LoadingDialog.getInstance(mThis).hideLoadingDialog();
            if (error == null) {
                // The code goes to newPhone, the first field's number as a watcher last refreshed
                // it, while the registration check ran on the second field's number.
                mGetPhoneCodeButton.sendPhoneCode(mThis, newPhone, "3");
            } else {
                DialogUtil.getInstance(mThis).showMessage("手机号已经被注册");
            }
            return false;
        }
    };

    /**
     * 校验手机号格式，并检查是否已被注册
     */
    private void checkPhoneRegistered(String phone) {
        // Input rejected by STextUtils.isMobileNumber never reaches the server, and no loading dialog is shown
        // for it.
        if (STextUtils.isMobileNumber(phone)) {
            LoadingDialog.getInstance(ChangePhoneActivity.this).showLoadingDialog();
            Api.validatePhoneRequest request = new Api.validatePhoneRequest(phone);
            phoneCheckListener.closeShowToast();
            request.setResponseListener(phoneCheckListener);
            VolleyManager.addRequest(this, request);
        } else {
            DialogUtil.getInstance(mThis).showMessage("手机号格式不正确");
        }
    }

    /**
     * 获取验证码按钮点击事件
     */
    @OnClick(R.id.code_get)
    public void getPhoneCodeClick() {
        // A code is only requested for a second-field number that passes the format check and that
        // the server reports without error.
        InputTools.hideKeyboard((View) mNewEditText);
        confirmPhone = StringUtils.removeSpaces(mNew2EditText.getText().toString());
        checkPhoneRegistered(confirmPhone);
    }


    /**
     * 下一步按钮点击事件
     */
    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        InputTools.hideKeyboard((View) mNewEditText);
        // The code is only tested for emptiness and is not passed through StringUtils.removeSpaces. The
        // number comes from the first field.
        String code = mCodeEditText.getText().toString();
        newPhone = StringUtils.removeSpaces(mNewEditText.getText().toString());
        if (!TextUtils.isEmpty(code)) {
            // On success this dialog stays up: it is hidden here on error, or later by
            // updateLoginPhone's listener once the second request finishes.
            LoadingDialog.getInstance(ChangePhoneActivity.this).showLoadingDialog();
            Api.checkPhoneCodeRequest codeRequest = new Api.checkPhoneCodeRequest(newPhone, code);
            codeRequest.setResponseListener(new ClientResponseListener(ChangePhoneActivity.this, false) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    Result<Token> result = (Result<Token>) response;
                    return handleTokenResponse(error, result);
                }

                public boolean handleTokenResponse(VolleyError error, Result<Token> result) {
                    if (error == null) {
                        // A successful check yields the token that updateLoginPhone must send
                        // along with the new number.
                        String token = result.getResults().getToken();
                        updateLoginPhone(token);
                    } else {
                        LoadingDialog.getInstance(ChangePhoneActivity.this).hideLoadingDialog();
                        DialogUtil.getInstance(mThis).showMessage(error.getMessage());
                    }
                    return false;
                }
            });
            VolleyManager.addRequest(ChangePhoneActivity.this, codeRequest);
        } else {
            DialogUtil.getInstance(this).showMessage("验证码不能为空");
        }
    }

    /**
     * Sends the token with confirmPhone. On success it copies the number into the cached User, so
     * code reading UserCache sees the new number without another fetch.
     */
    private void updateLoginPhone(String token) {
        Api.updateLoginPhoneRequest request = new Api.updateLoginPhoneRequest(token, confirmPhone);
        request.setResponseListener(new ClientResponseListener(ChangePhoneActivity.this, false) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                Result<ResMode> result = (Result<ResMode>) response;
                return handleUpdateResponse(error, result);
            }

            public boolean handleUpdateResponse(VolleyError error, Result<ResMode> result) {
                if (error == null) {
                    User user = UserCache.getUser(mThis);
                    user.setPhone(confirmPhone);
                    UserCache.saveUser(mThis, user);
                    Intent intent = new Intent();
                    // The result screen gets CHANGE_PHONE_SUCCESS under the key RESULT. This
                    // activity then finishes, so it is not left behind that screen in the back
                    // stack.
                    intent.putExtra("RESULT", XiaMenEnum.CHANGE_PHONE_SUCCESS);
                    intent.setClass(mThis, XiaMenResultActivity.class);
                    startActivity(intent);
                    mThis.finish();
                    IntentUtil.enterAnimation(mThis);
                } else {
                    // Messages from a ClientError are shown as given; any other VolleyError gets a
                    // generic server-error text.
                    if (error instanceof ClientError) {
                        DialogUtil.getInstance(mThis).showMessage(error.getMessage());
                    } else {
                        DialogUtil.getInstance(mThis).showMessage("服务端错误");
                    }
                }
                // Runs after either branch and closes the dialog that nextButtonClick opened.
                LoadingDialog.getInstance(ChangePhoneActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(ChangePhoneActivity.this, request);
    }

    /**
     * 输入框监听事件
     */
    private void addPhoneWatcher(EditText editText) {
        // Each edit in any of the three fields recomputes both button states from all the inputs,
        // so the order in which fields are filled does not matter.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setNextButtonEnabled(isInputValid());
                mGetPhoneCodeButton.setState(isNewPhoneValid() ? SendPhoneCodeTextView.State.CANCLICK : SendPhoneCodeTextView.State.UNCLICK);
            }
        });
    }


}
