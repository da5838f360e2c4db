/*
 * Collects a name and an ID number, submits them in one validation request, and on success records
 * the result locally and closes. The commit button is enabled only while both fields are
 * non-empty. commitButtonClick sends the request under a loading dialog, and a successful response
 * shows a message dialog whose confirm or dismiss calls completeAuth. completeAuth marks the
 * application as authenticated and saves the name on the cached user. It then either reports a
 * result to the caller or sends the login broadcast, depending on the parentActivity extra, and
 * finishes.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.framework.load.MyDialogInterface;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.Event;
import com.melletra.m.tools.EventManager;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.melletra.m.widget.dialog.ResultMsgDialog;
import com.orhanobut.logger.Logger;

public class RealNameAuthActivity extends BaseActivity {

    private static final String TAG = RealNameAuthActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.realname_editText)
    EditText mRealNameEditText;
    @InjectView(R.id.idcard_editText)
    EditText mIdCardEditText;
    @InjectView(R.id.commit_button)
    TextView commitButton;

    private AppManager appManager;

    /**
     * Name of the launching screen, read from the "parentActivity" extra; null and empty are
     * treated alike through TextUtils.isEmpty.
     */
    private String parentActivity = "";

    /**
     * Result code passed to setResult when no parent was given and no trade password is set yet.
     */
    private final int resultCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_auth);
        ButterKnife.inject(this);
        Logger.init(TAG);
        appManager = AppManager.getInstance();
        parentActivity = getIntent().getStringExtra("parentActivity");
        setupInputs();
        // Starts disabled because both fields are empty when the screen opens; the text watchers
        // enable it later.
        setCommitButtonEnabled(false);
    }

    private void setupInputs() {
        // Caps the name at 10 characters and the ID number at 18, both for typed and for pasted
        // text.
        mRealNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mIdCardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        mToolbar.setTitle("实名认证");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // With a parent screen, leaving also sends the login broadcast and posts an event;
                // completeAuth sends the same broadcast on success.
                if (!TextUtils.isEmpty(RealNameAuthActivity.this.parentActivity)) {
                    Intent intent = new Intent("com.ealicai.android.LOGIN_ACTION");
                    RealNameAuthActivity.this.sendBroadcast(intent);
                    postLoginEvent();
                }
                finish();
                IntentUtil.exitAnimation(RealNameAuthActivity.this);
            }
        });
        mRealNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks both fields after every edit, so the button state follows the current
                // text.
                setCommitButtonEnabled(isInputFilled());
            }
        });
        mIdCardEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setCommitButtonEnabled(isInputFilled());
            }
        });
    }

    private boolean isInputFilled() {
        String name = mRealNameEditText.getText().toString();
        String idCard = mIdCardEditText.getText().toString();
        // Only checks for non-empty text, so a single space counts as filled.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard);
    }

    private void setCommitButtonEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(this, commitButton, enabled);
    }

    /**
     * realName is the name captured when the request was sent, not re-read from the field.
     */
    private void completeAuth(String realName) {
        EsunApplication application = (EsunApplication) getApplication();
        application.setRealNameAuthenticated(true);
        // The cached user is read, updated and saved back, so later reads of the cache return the
        // new name.
        User user = UserCache.getUser(this);
        user.setName(realName);
        UserCache.saveUser(this, user);
        if (TextUtils.isEmpty(parentActivity)) {
            // Without a parent, the broadcast and the result are only sent when no trade password
            // exists; otherwise the screen just finishes.
            if (!application.hasTradePassword()) {
                Intent intent = new Intent("com.ealicai.android.AUTHTRUENAME_ACTION");
                sendBroadcast(intent);
                setResult(resultCode, new Intent());
            }
        } else {
            // Looked up before the check so it can be logged; it is only used when the parent is
            // ExSuccessActivity.
            Activity activity = appManager.findActivity("ExperVoucherActivity");
            Logger.e("" + activity);
            if (!TextUtils.isEmpty(parentActivity))
                if ("ExSuccessActivity".equals(parentActivity)) {
                    if (activity != null) {
                        appManager.finishActivity(ExperVoucherActivity.class);
                    }
                }
            Intent intent = new Intent("com.ealicai.android.LOGIN_ACTION");
            sendBroadcast(intent);
            IntentUtil.exitAnimation(RealNameAuthActivity.this);
        }
        // Both branches end here, so the screen always closes after authentication completes.
        finish();
    }

    @OnClick(R.id.commit_button)
    public void commitButtonClick() {
        InputTools.hideKeyboard((View) mRealNameEditText);
        String realName = mRealNameEditText.getText().toString();
        String idCard = mIdCardEditText.getText().toString();
        // Repeats the button's enable rule, so a click with an empty field sends nothing.
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) return;
        // Shown before the request is queued; the response handler hides it on both success and
        // error.
        LoadingDialog.getInstance(this).showLoadingDialog();
        Api.realNameValidateRequest request = new Api.realNameValidateRequest(realName, idCard);
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object object) {
                Result<ResMode> result = (Result<ResMode>) object;
                return handleResponse(error, result);
            }

            public boolean handleResponse(VolleyError error, Result<ResMode> object) {

                // On error no dialog is shown here; the loading dialog is still hidden below.
                if (error == null) {
                    ResultMsgDialog.Builder builder = new ResultMsgDialog.Builder(RealNameAuthActivity.this);
                    builder.setMsgText("实名认证成功");
                    builder.isToast(false);
                    builder.isToastDeault(true);
                    // Without auto-close, the message stays until the user confirms or dismisses
                    // it.
                    builder.isAutoClose(false);
                    builder.isShowIcon(false);
                    builder.setPositiveButton("确定", new MyDialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, String text) {
                            completeAuth(realName);
                        }
                    });
                    builder.setDismissListener(new MyDialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            completeAuth(realName);
                        }
                    });
                    builder.create().show();
                }
                LoadingDialog.getInstance(RealNameAuthActivity.this).hideLoadingDialog();
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Posts an Event built with 0 on the shared EventManager, so its subscribers can react to
     * leaving this screen.
     */
    public void postLoginEvent() {
        Event event = new Event(0);
        EventManager.getInstance().post(event);
    }
}
