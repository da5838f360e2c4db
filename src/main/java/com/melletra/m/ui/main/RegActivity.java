/*
 * Registration screen where the user enters a phone number and, in an optional collapsible
 * section, a referrer number. The submit button's enabled state is recomputed on every text change
 * and on every section toggle, from the mobile-number check on the fields currently shown.
 * Submitting shows a loading dialog and sends a phone validation request through Volley. On
 * success it opens EditPhoneCodeActivity with the phone, referrer and mode extras, then finishes.
 * Toolbar buttons lead to the login screen, and loginType and isClose from the launching intent
 * decide what the back path does.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;

/**
 * 注册页面
 */
public class RegActivity extends BaseActivity implements CEditText.TextChangeListener{

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;//头部标题

    @InjectView(R.id.phone_editText)
    CEditText mPhoneEditText;//输入框

    @InjectView(R.id.recommendPersonEditText)
    CEditText mRecommendPersonEditText;//推荐人输入框

    @InjectView(R.id.reg_button)
    TextView commitButton;//提交按钮

    @InjectView(R.id.recommendImageView)
    ImageView mRecommendImageView;

    /**
     * Defaults to 1; only the value 3 is acted on, being forwarded as LOGINTYPERESULT to both the
     * login and code screens.
     */
    public int loginType = 1; //登录的方式
    /**
     * When true, the back icon just finishes instead of also starting LoginActivity.
     */
    private boolean isClose = false;//是否关闭
    /**
     * The value "LoginActivity" suppresses the right-hand login menu in Init.
     */
    private String sourceActivity = "";//当前上一个页面传递过来的参数
    /**
     * Kept in step with the referrer section's visibility; onTextChange reads it to choose which
     * fields must be valid.
     */
    private boolean recommendVisible = false;//推荐人是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        // Must follow setContentView so the views exist, and precede Init, which uses the injected
        // fields.
        ButterKnife.inject(this);
        //获取登录类型
        loginType = getIntent().getIntExtra("LOGINTYPERESULT", 1);
        isClose = getIntent().getBooleanExtra("ISCLOSE", false);
        sourceActivity = IntentUtil.from(this).getStringExtra("name");
        Init();

    }

    private void Init() {
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("注册");
        // The login menu is added unless the caller passed name "LoginActivity"; for example, a
        // null or any other name shows it.
        if (TextUtils.isEmpty(sourceActivity) || !"LoginActivity".equals(sourceActivity)) {
            mToolbar.setRightMenu("登录");
        }
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                switch (view.getId()) {
                    // Right menu: opens the login screen and removes this one from the back stack.
                    case R.id.right:
                        Intent intent = new Intent();
                        intent.setClass(RegActivity.this, LoginActivity.class);
                        startActivity(intent);
                        IntentUtil.enterAnimation(RegActivity.this);
                        finish();
                        break;
                    // Back icon: unless isClose, starts LoginActivity (adding LOGINTYPERESULT 3
                    // only when loginType is 3), and finishes with the exit animation in both
                    // cases.
                    case R.id.leftIcon:
                        if (!isClose) {
                            Intent backIntent = new Intent();
                            if (3 == loginType) {
                                backIntent.putExtra("LOGINTYPERESULT", 3);
                            }
                            backIntent.setClass(RegActivity.this, LoginActivity.class);
                            startActivity(backIntent);
                        }
                        IntentUtil.exitAnimation(RegActivity.this);
                        finish();
                        break;
                }
            }
        });
        // Both fields start empty, so the button starts disabled until onTextChange sees valid
        // input.
        setCommitEnabled(false);
        mPhoneEditText.setTextChangeListener(this);
        mPhoneEditText.setMaxLength(11);
        mRecommendPersonEditText.setTextChangeListener(this);
        mRecommendPersonEditText.setMaxLength(11);
    }

    private void setCommitEnabled(boolean enable) {
        ViewUtil.setButtonEnabled(this, commitButton, enable);
    }

    @OnClick(R.id.reg_button)
    public void regButtonClick() {
        //聚焦当前点击的view 关闭键盘
        InputTools.hideKeyboard(mPhoneEditText);
        String phone = mPhoneEditText.getText().toString();
        String recommendPerson = mRecommendPersonEditText.getText().toString();
        // Only emptiness is checked here; the format check is in onTextChange, which drives the
        // button state.
        if (!TextUtils.isEmpty(phone)) {
            validatePhone(phone,recommendPerson);
        } else {
            mPhoneEditText.setError("输入不能为空!");
        }
    }

    @OnClick(R.id.recommendPersonLayout)
    public void recommendPersonLayoutClick() {
        // Toggles the referrer section and its arrow, then re-runs onTextChange because the set of
        // required fields changed; for example, opening the section while the referrer is empty
        // disables the button even with a valid phone.
        if (getRecommendPersonLayout().getVisibility() == View.VISIBLE) {
            ViewUtil.collapseArrow(mRecommendImageView);
            getRecommendPersonLayout().setVisibility(View.GONE);
            recommendVisible = false;
        } else {
            ViewUtil.expandArrow(mRecommendImageView);
            getRecommendPersonLayout().setVisibility(View.VISIBLE);
            recommendVisible = true;
        }
        onTextChange(0,null);
    }

    /**
     * Relies on the referrer edit text's direct parent being the collapsible section.
     */
    private View getRecommendPersonLayout(){
        return  (View)mRecommendPersonEditText.getParent();
    }

    /**
     * The dialog shown here is hidden in handleResponse on both success and error.
     */
    private void validatePhone(final String phone,final String recommendPerson) {
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.validatePhoneRequest validate = new Api.validatePhoneRequest(phone);
        validate.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResponse(error, (Result<ResMode>) response);
            }

            // On error nothing navigates and the user stays on this screen; the referrer text is
            // forwarded even if its section is hidden.
            public boolean handleResponse(VolleyError error, Result<ResMode> result) {
                if (error == null) {
                    Intent codeIntent = new Intent();
                    //获取的手机号
                    codeIntent.putExtra("PHONENUMBER", phone);
                    //注册
                    codeIntent.putExtra("LOGINPWDTYPE", 3);
                    codeIntent.putExtra("PHONE_PERSON_TEXT", recommendPerson);
                    if (3 == loginType) {
                        codeIntent.putExtra("LOGINTYPERESULT", 3);
                    }
                    codeIntent.setClass(RegActivity.this, EditPhoneCodeActivity.class);
                    startActivity(codeIntent);
                    IntentUtil.enterAnimation(RegActivity.this);
                    // Finishing means back from the code screen does not return here.
                    finish();
                }
                LoadingDialog.getInstance(RegActivity.this).hideLoadingDialog();
                return false;
            }
        });

        VolleyManager.addRequest(this, validate);
    }

    /**
     * Opens the agreement page in the browser activity without finishing, so back returns to this
     * screen.
     */
    @OnClick(R.id.sure_textView)
    public void sureTextViewClick() {
        Intent intent = new Intent();
        intent.setClass(this, BaseBrowserActivity.class);
        intent.putExtra("WEBURL", Api.getAgreementUrl());
        intent.putExtra("TITLENAME", "示例理财协议");
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    /**
     * id and text are ignored and both fields are read directly, which lets
     * recommendPersonLayoutClick call this with 0 and null.
     */
    @Override
    public void onTextChange(int id, String text) {
        String phone = mPhoneEditText.getText().toString();
        String recommendPerson = mRecommendPersonEditText.getText().toString();
        // While the section is open, both fields must pass STextUtils.isMobileNumber. While it is hidden,
        // its text is ignored.
        if (recommendVisible){
            setCommitEnabled(STextUtils.isMobileNumber(phone) && STextUtils.isMobileNumber(recommendPerson));
        } else {
            setCommitEnabled(STextUtils.isMobileNumber(phone));
        }
    }
}
