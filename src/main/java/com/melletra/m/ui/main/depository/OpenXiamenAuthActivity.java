/*
 * Collects the user's real name and ID number to open a depository account. Text watchers on both
 * fields keep the commit button enabled only while neither field is empty. A click copies the text
 * into realName and idCard and sends an account-opening request. On success it starts
 * JumpXiaMenActivity with the returned OpenXiaMen and the two inputs. Server rejections and
 * network errors are shown in a message dialog, and the user stays on this screen.
 */
package com.melletra.m.ui.main.depository;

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
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.model.Result;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.DialogUtil;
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
import com.orhanobut.logger.Logger;

public class OpenXiamenAuthActivity extends BaseActivity {
    private static final String TAG = OpenXiamenAuthActivity.class.getSimpleName();

    private AppManager appManager;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.realname_editText)
    EditText mRealNameEditText;
    @InjectView(R.id.idcard_editText)
    EditText mIdCardEditText;

    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 身份证号码
     */
    private String idCard;

    @InjectView(R.id.commit_button)
    TextView commitButton;

    /**
     * onCreate overwrites this empty default with the parentActivity extra, which is null when the
     * intent lacks it; the toolbar handler uses TextUtils.isEmpty, which treats null and empty
     * alike.
     */
    private String parentActivity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiamen_auth);
        ButterKnife.inject(this);
        Logger.init(TAG);
        appManager = AppManager.getInstance();
        parentActivity = getIntent().getStringExtra("parentActivity");
        initView();
        // The button starts disabled because both fields begin empty and the watchers only fire on
        // later edits.
        setCommitButtonEnabled(false);
    }

    private void initView() {
        // Caps the name at 10 characters and the ID number at 18 characters, so pasted text longer
        // than that is cut off.
        mRealNameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mIdCardEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        mToolbar.setTitle("开通存管账户");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                // Only a screen opened with a parentActivity extra sends the login broadcast and
                // event when the user backs out; otherwise it just closes.
                if (!TextUtils.isEmpty(parentActivity)) {
                    Intent intent = new Intent("com.ealicai.android.LOGIN_ACTION");
                    sendBroadcast(intent);
                    postLoginEvent();
                }
                OpenXiamenAuthActivity.this.finish();
                IntentUtil.exitAnimation(OpenXiamenAuthActivity.this);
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
                // This runs after every edit to either field, so clearing one field disables the
                // button again.
                setCommitButtonEnabled(isInputComplete());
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
                setCommitButtonEnabled(isInputComplete());
            }
        });
    }

    /**
     * Checks only for emptiness, not format: a one-character name with a one-digit ID counts as
     * complete.
     */
    private boolean isInputComplete() {
        String realName = mRealNameEditText.getText().toString();
        String idCard = mIdCardEditText.getText().toString();
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCard)) {
            return true;
        }
        return false;
    }

    private void setCommitButtonEnabled(boolean enabled) {
        ViewUtil.setButtonEnabled(this, commitButton, enabled);
    }

    @OnClick(R.id.commit_button)
    public void commitButtonClick() {
        InputTools.hideKeyboard((View) mRealNameEditText);
        // These values are captured at click time and reused by the response handler when it
        // builds the intent for the next screen.
        realName = mRealNameEditText.getText().toString();
        idCard = mIdCardEditText.getText().toString();
        // Checked again here, so nothing is sent when either field is empty.
        if (isInputComplete()) requestXiamen();
    }

    /**
     * Posts an event with code 0 on the shared EventManager instance; what it means is up to its
     * subscribers.
     */
    public void postLoginEvent() {
        Event event = new Event(0);
        EventManager.getInstance().post(event);
    }

    /**
     * Overrides BaseActivity's requestXiamen. It shows the loading dialog, builds the request from
     * the captured realName and idCard, and queues it. The outcome arrives later in the listener
     * below.
     */
    @Override
    public void requestXiamen() {
        LoadingDialog.getInstance(mThis).showLoadingDialog();
        final Api.getCgtOpenAccountRequest getCgtOpenAccount = new Api.getCgtOpenAccountRequest(realName, idCard);
        // onResponse receives either a VolleyError or a parsed Result, and passes both to
        // handleResult.
        getCgtOpenAccount.setResponseListener(new ClientResponseListener<Result<OpenXiaMen>>(this, false) {
            @Override
            public boolean onResponse(VolleyError exception, Result<OpenXiaMen> object) {
                return handleResult(exception, object);
            }

            public boolean handleResult(VolleyError exception, Result<OpenXiaMen> result) {
                // The dialog is hidden first, so it closes on every outcome: success, server
                // rejection or network error.
                LoadingDialog.getInstance(mThis).hideLoadingDialog();
                if (exception == null) {
                    // A false state means the server refused the request, and its error text is
                    // shown instead.
                    if (result.getState()) {
                        OpenXiaMen openXiaMen = result.getResults();

                        Intent intent = new Intent();
                        intent.putExtra("REAL_NAME", realName);
                        intent.putExtra("ID_CARD", idCard);
                        // JumpXiaMenActivity reads this object back through IntentUtil under the
                        // same OPEN_XIAMEN key, so the two keys must match.
                        intent.putExtra("OPEN_XIAMEN", openXiaMen);
                        intent.setClass(OpenXiamenAuthActivity.this, JumpXiaMenActivity.class);
                        startActivity(intent);
                        // This screen is not finished and stays underneath the next one.
                        IntentUtil.enterAnimation(mThis);
                    } else {
                        DialogUtil.getInstance(mThis).showMessage(result.getError());
                    }

                } else {
                    DialogUtil.getInstance(mThis).showMessage(exception.getMessage());
                }
                return false;
            }
        });
        // The listener must be set before the request is queued, because the reply may arrive at
        // any time after this.
        VolleyManager.addRequest(this, getCgtOpenAccount);
    }
}
