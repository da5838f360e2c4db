/*
 * Screen where a user types an image code, requests a verification code for a masked phone number,
 * and submits that code to get a token. onCreate restores the mode flags from saved state or
 * intent extras, picks the phone number, sets up the toolbar and loads the first image code.
 * Requesting a code starts a background countdown thread that decrements the shared countdown
 * field once a second and posts messages to a handler, which updates the resend button on the main
 * thread. A successful check opens SetLoginPwdActivity with the token and closes this screen.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Result;
import com.melletra.m.model.Token;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import java.util.Random;

public class EditPhoneCodeActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.imgcode_editText)
    EditText mImgCodeEditText;
    @InjectView(R.id.code_editText)
    EditText mPhoneCodeEditText;
    @InjectView(R.id.imgcode_get)
    ImageView mImgcodeImageView;
    @InjectView(R.id.phone_number)
    TextView mPhoneNumber;
    @InjectView(R.id.code_get)
    TextView mGetPhoneCode;
    @InjectView(R.id.next_button)
    TextView commitButton;
    /**
     * Not written to saved state; onCreate derives it again each time, from the intent or from the
     * cached user.
     */
    private String phoneNumber;
    private String phonePersonText;
    /**
     * 1 (the default) means the number arrives as the PHONENUMBER extra; any other value reads it
     * from the cached user.
     */
    private int findPwdType;
    //登录密码添加验证码类型
    private int loginPwdType = 0;
    /**
     * Only the value 3 matters: it is forwarded to RegActivity when the toolbar back action leaves
     * a loginPwdType 3 flow.
     */
    public int loginTypeResult = 1;

    /**
     * Caching is off in memory and on disk, so each refresh shows the newly fetched image rather
     * than a stored copy; RGB_565 uses half the per-pixel memory of ARGB_8888.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Saves the mode flags and the display text under the same keys onCreate reads, so a recreated
     * activity stays in the same flow.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PHONE_PERSON_TEXT", phonePersonText);
        outState.putInt("FINDPWD", findPwdType);
        outState.putInt("LOGINPWDTYPE", loginPwdType);
        outState.putInt("LOGINTYPERESULT", loginTypeResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_edit_code);
        ButterKnife.inject(this);
        // The defaults match the field initialisers: FINDPWD 1, LOGINPWDTYPE 0, LOGINTYPERESULT 1;
        // a missing PHONE_PERSON_TEXT leaves the field null.
        if (null != savedInstanceState) {
            findPwdType = savedInstanceState.getInt("FINDPWD", 1);
            loginPwdType = savedInstanceState.getInt("LOGINPWDTYPE", 0);
            loginTypeResult = savedInstanceState.getInt("LOGINTYPERESULT", 1);
            phonePersonText = savedInstanceState.getString("PHONE_PERSON_TEXT");
        } else {
            findPwdType = IntentUtil.from(this).getIntExtra("FINDPWD", 1);
            loginPwdType = IntentUtil.from(this).getIntExtra("LOGINPWDTYPE", 0);
            loginTypeResult = IntentUtil.from(this).getIntExtra("LOGINTYPERESULT", 1);
            phonePersonText = IntentUtil.from(this).getStringExtra("PHONE_PERSON_TEXT");
        }
        if (findPwdType == 1) {
            phoneNumber = getIntent().getStringExtra("PHONENUMBER");
        } else {
            phoneNumber = UserCache.getUser(this).getPhone();
        }
        // Only the masked number is shown on screen; phoneNumber itself stays unmasked for the
        // requests.
        mPhoneNumber.setText(String.format("输入图形验证码后点击“获取验证码”，将向您绑定的手机%s发送验证码", StringUtils
                .maskPhone(phoneNumber)));
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setTitle("填写验证码");
        // With loginPwdType 3 the back action opens RegActivity instead of just closing, adding
        // LOGINTYPERESULT 3 only when this screen itself received 3; other types finish with the
        // exit animation.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View action) {
                if (loginPwdType == 3) {
                    Intent intent = new Intent();
                    if (3 == loginTypeResult) {
                        intent.putExtra("LOGINTYPERESULT", 3);
                    }
                    intent.setClass(EditPhoneCodeActivity.this, RegActivity.class);
                    startActivity(intent);
                    IntentUtil.enterAnimation(EditPhoneCodeActivity.this);
                    finish();
                } else {
                    finish();
                    IntentUtil.exitAnimation(EditPhoneCodeActivity.this);
                }
            }
        });
        setSubmitEnabled(false);
        mPhoneCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = mPhoneCodeEditText.getText().toString();
                setSubmitEnabled(!TextUtils.isEmpty(content));
            }
        });
        // Runs after the views are bound, because it loads into mImgcodeImageView.
        refreshImageCode();
    }

    private void setSubmitEnabled(boolean enabled) {
    }

    /**
     * Sends the code request only when both the image code and the phone number are non-empty; an
     * empty image code shows a toast and sends nothing.
     */
    private void sendPhoneCode() {
        String imgCode = mImgCodeEditText.getText().toString();
        if (TextUtils.isEmpty(imgCode)) {
            Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(imgCode)) {
            // The button is disabled before the request, so repeated taps cannot start a second
            // send while the first is in flight.
            mGetPhoneCode.setEnabled(false);
            mGetPhoneCode.setFocusable(false);
            LoadingDialog.getInstance(this).showLoadingDialog();
            Api.sendPhoneCodeRequest2 req2 = new Api.sendPhoneCodeRequest2(phoneNumber, imgCode, "1");
            req2.setResponseListener(new ClientResponseListener(this) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    return handleSendResult(error, (Result<String>) response);
                }

                // On success the button stays disabled and a 90-second countdown starts;
                // ThreadShow and the handler then count it down, showing 89 after the first
                // second, and re-enable the button at 0.
                public boolean handleSendResult(VolleyError error, Result<String> result) {
                    if (null == error) {
                        mGetPhoneCode.setEnabled(false);
                        mGetPhoneCode.setFocusable(false);
                        countdown = 90;
                        mGetPhoneCode.setText("90秒后重发");
                        new Thread(new ThreadShow()).start();
                        mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        mGetPhoneCode.setEnabled(true);
                        mGetPhoneCode.setFocusable(true);
                        countdown = 90;
                        mGetPhoneCode.setText("发送失败 重发");
                        mGetPhoneCode.setTextColor(getResources().getColor(R.color.blue));
                        refreshImageCode();
                    }
                    // The loading dialog is hidden on both the success and failure paths.
                    LoadingDialog.getInstance(EditPhoneCodeActivity.this).hideLoadingDialog();
                    return false;
                }
            });
            VolleyManager.addRequest(this, req2);
        } else if(!TextUtils.isEmpty(phoneNumber)){
            Toast.makeText(this,"请输入手机验证码",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(this,"请输入图形验证码",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the image URL from the push registration id as clientkey, platform 1 and a random r
     * between 0 and 9999999, so each call requests a different URL and the loader fetches a fresh
     * image.
     */
    private void refreshImageCode() {
        PushAgent pushAgent = PushAgent.getInstance(this);
        String registrationId = "";
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = pushAgent.getRegistrationId();
        }
        Random random = new Random();
        int r = random.nextInt(10000000);
        String url = Api.buildUrl("/app/imageCode.htm?clientkey=" + registrationId + "&platform=1&r=" + r);
        ImageLoader.getInstance().displayImage(url, mImgcodeImageView, imageOptions);
    }

    /**
     * 更换图形校验码
     */
    @OnClick(R.id.imgcode_get)
    public void imgCodeGetButtonClick() {
        InputTools.hideKeyboard((View) mPhoneCodeEditText);
        refreshImageCode();
    }

    /**
     * 获取手机验证码
     */
    @OnClick(R.id.code_get)
    public void codeGetButtonClick() {
        InputTools.hideKeyboard((View) mPhoneCodeEditText);
        sendPhoneCode();
    }

    /**
     * Checks the entered code with the server; an empty code only sets an error on the field.
     */
    @OnClick(R.id.next_button)
    public void nextButtonClick() {
        InputTools.hideKeyboard((View) mPhoneCodeEditText);
        String code = mPhoneCodeEditText.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            LoadingDialog.getInstance(this).showLoadingDialog();
            Api.checkPhoneCodeRequest req = new Api.checkPhoneCodeRequest(phoneNumber, code);
            req.setResponseListener(new ClientResponseListener(this) {
                @Override
                public boolean onResponse(VolleyError error, Object response) {
                    return handleCheckResult(error, (Result<Token>) response);
                }

                // Only a success response moves on: the token, phone number and person text are
                // passed to SetLoginPwdActivity with LOGINPWDTYPE 1, and this activity finishes so
                // back does not return here. On error the dialog is hidden and the user stays on
                // this screen.
                public boolean handleCheckResult(VolleyError error, Result<Token> result) {
                    if (null == error) {
                        Intent intentIo = new Intent();
                        intentIo.putExtra("PHONENUMBER", phoneNumber);
                        intentIo.putExtra("PHONE_PERSON_TEXT", phonePersonText);
                        intentIo.putExtra("TOKEN", result.getResults().getToken());
                        intentIo.putExtra("LOGINPWDTYPE", 1);
                        intentIo.setClass(EditPhoneCodeActivity.this, SetLoginPwdActivity.class);
                        startActivity(intentIo);
                        finish();
                    }
                    LoadingDialog.getInstance(EditPhoneCodeActivity.this).hideLoadingDialog();
                    return false;
                }
            });
            VolleyManager.addRequest(this, req);
        } else {
            mPhoneCodeEditText.setError("验证码不能为空");
        }
    }

    /**
     * Written by both the main thread (set to 90 on each send result) and the ThreadShow worker
     * (decremented each second).
     */
    public int countdown = 0;
    /**
     * Created on the main thread, so its messages run there and can touch the views, which the
     * worker thread must not do.
     */
    private Handler handler = new Handler() {
        public synchronized void handleMessage(Message msg) {
            // what 1 is a tick that shows the remaining seconds; what 0 marks the end and restores
            // the button to its enabled blue state.
            if (msg.what == 1) {
                mGetPhoneCode.setText(countdown + "秒后重发");
                mGetPhoneCode.setTextColor(getResources().getColor(R.color.gray));
            } else {
                mGetPhoneCode.setEnabled(true);
                mGetPhoneCode.setFocusable(true);
                mGetPhoneCode.setText("获取验证码");
                mGetPhoneCode.setTextColor(getResources().getColor(R.color.blue));
            }
        }
    };

    /**
     * Runs off the main thread and only changes countdown and posts messages.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            // Loops until countdown reaches 0: starting from 90 it sleeps, decrements and posts 90
            // times, about 90 seconds in all.
            while (countdown > 0) {
                try {
                    Thread.sleep(1000);
                    countdown--;
                    Message msg = new Message();
                    // The message posted after the decrement to 0 carries what 0, so the handler
                    // re-enables the button once, at the end.
                    msg.what = (countdown == 0) ? 0 : 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
