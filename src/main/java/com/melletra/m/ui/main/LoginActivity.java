/*
 * Login screen that also acts as a gate for several flows. A numeric LOGINTYPERESULT extra selects
 * a LoginType, and that type decides the toolbar text, the back and menu navigation, and what
 * follows a successful login. Intents reach parseLoginIntent from onCreate, from onNewIntent and
 * from a broadcast receiver, so the mode can change while the screen is open. The login button
 * stays disabled until both fields hold text. A click encrypts the password with Des and the sign
 * key, sends an Api.doLoginRequest through VolleyManager and, on success, caches the user,
 * registers it for push and analytics, acts according to the mode and finishes.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.Event;
import com.melletra.m.tools.EventManager;
import com.melletra.m.tools.InputTools;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.lock.CreateGesturePasswordActivity;
import com.melletra.m.ui.main.lock.UnlockGesturePasswordActivity;
import com.melletra.m.volley.client.ClientError;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.Des;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.CEditText;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.forlong401.log.transaction.log.manager.LogManager;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CEditText.TextChangeListener{

    /**
     * Simple class name, used as the tag passed to Logger.init.
     */
    private final String className = LoginActivity.class.getSimpleName();

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.phone_editText)
    CEditText mPhoneEditText;
    @InjectView(R.id.pwd_editText)
    CEditText mPwdEditText;
    @InjectView(R.id.login_button)
    TextView commitButton;
    @InjectView(R.id.remeberTextView)
    TextView remeberTextView;
    @InjectView(R.id.passwordErrorNotifyLinearLayout) LinearLayout passwordErrorNotifyLinearLayout;
    @InjectView(R.id.passwordErrorNotifyTextView2) TextView mFindPassrod;
    @InjectView(R.id.passwordErrorNotifyTextView1) TextView mPasswordErrorNotifyTextView1;
    @InjectView(R.id.marginTextView) TextView marginTextView;


    /**
     * Starts as normal. Because the switch in parseLoginIntent has no default, an extra outside 1
     * to 11 leaves the previous value in place.
     */
    private LoginType loginType = LoginType.normal;
    /**
     * Static, so one value is shared by every instance and can be read from other classes; it
     * holds the raw extra, with 1 as the default.
     */
    public static int loginTypeResult = 1;
    private IntentFilter receiverFilter;
    private MyReceiver receiver;
    /**
     * Kept so the umeng_callback branch can copy this intent's extras into the broadcast it sends.
     */
    private Intent currentIntent = new Intent();
    private AppManager appManager;
    /**
     * Read from the PHONENO extra and put into the phone field by setupViews; it is null when the
     * extra is missing.
     */
    private String phoneNo;

    @Override
    public void onTextChange(int id, String text) {
        // Any edit hides a shown password-error panel and restores the spacer, so an old error
        // disappears as soon as the user types.
        if (passwordErrorNotifyLinearLayout.isShown()){
            passwordErrorNotifyLinearLayout.setVisibility(View.GONE);
            marginTextView.setVisibility(View.VISIBLE);
        }
        // Enabled only when both fields are non-empty. For example, phone "13800000000" with
        // password "" disables the button; one typed password character enables it.
        ViewUtil.setButtonEnabled(this, commitButton, isInputFilled(mPhoneEditText.getText(), mPwdEditText.getText()));
    }

    /**
     * parseLoginIntent maps extra values 1 through 11 onto these constants in declaration order.
     */
    public enum LoginType{
        normal,
        callback,
        exit,
        umeng_callback,
        umeng_event,
        umeng_event_2,
        umeng_event_3,
        umeng_event_4,
        lock_gesture,
        lock_gesture_close,
        lock_gesture_forget
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // until then the @InjectView fields are null.
        ButterKnife.inject(this);

        Logger.init(className);
        LogManager.getManager(getApplicationContext()).registerActivity(this);

        appManager = AppManager.getInstance();
        // Runs before setupViews, which reads loginType and phoneNo to choose the title, the
        // prefilled text and which views are hidden.
        parseLoginIntent();
        receiver = new MyReceiver();
        // Only the receiver and its filter are built here; registration happens in onResume.
        receiverFilter = new IntentFilter(
                "com.ealicai.android.UMENG_NEEDLOGIN");

        setupViews();
        // Disabled at start because both fields begin empty; onTextChange enables the button
        // later.
        ViewUtil.setButtonEnabled(this, commitButton, false);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which parseLoginIntent and the event
        // branches of loginButtonClick both read.
        setIntent(intent);
        parseLoginIntent();
    }

    private void parseLoginIntent(){
        currentIntent = getIntent();
        // A missing extra yields 1, which is normal mode.
        loginTypeResult = getIntent().getIntExtra("LOGINTYPERESULT", 1);
        phoneNo = getIntent().getStringExtra("PHONENO");
        // For example, 3 selects exit and 10 selects lock_gesture_close.
        switch (loginTypeResult){
            case 1:
                loginType = LoginType.normal;
                break;
            case 2:
                loginType = LoginType.callback;
                break;
            case 3:
                loginType = LoginType.exit;
                break;
            case 4:
                loginType = LoginType.umeng_callback;
                break;
            case 5:
                loginType = LoginType.umeng_event;
                break;
            case 6:
                loginType = LoginType.umeng_event_2;
                break;
            case 7:
                loginType = LoginType.umeng_event_3;
                break;
            case 8:
                loginType = LoginType.umeng_event_4;
                break;
            case 9:
                loginType = LoginType.lock_gesture;
                break;
            case 10:
                loginType = LoginType.lock_gesture_close;
                break;
            case 11:
                loginType = LoginType.lock_gesture_forget;
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume, so the UMENG_NEEDLOGIN broadcast is received while the screen is
        // in the foreground.
        registerReceiver(receiver, receiverFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and removes this activity from LogManager, matching the
        // registration done in onCreate.
        unregisterReceiver(receiver);
        LogManager.getManager(getApplicationContext()).unregisterActivity(this);
    }

    private boolean isInputFilled(String phoneNo, String password) {
        // TextUtils.isEmpty is true for both null and "", so either case disables the button,
        // while a value of spaces counts as filled.
        return !TextUtils.isEmpty(phoneNo) && !TextUtils.isEmpty(password);
    }

    // UI 配置
    private void setupViews() {
        mToolbar.setTitle("登录");
        mToolbar.setRightMenu("注册");
        mToolbar.setRightMenuColor(R.color.common_color);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // Caps phone input at 11 characters.
        mPhoneEditText.setMaxLength(11);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                Intent intent = new Intent();
                // Right menu opens registration. In exit mode it passes value 3 on to RegActivity
                // and sets the application's fromRegister flag; this screen then finishes, so
                // registration replaces it.
                if (v.getId() == R.id.right) {
                    if (loginType == LoginType.exit){
                        intent.putExtra("LOGINTYPERESULT", 3);
                        esunApp.setFromRegister(true);
                    }

                    intent.putExtra("name",  "LoginActivity");
                    intent.setClass(LoginActivity.this, RegActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Left menu mirrors back-key handling: exit mode reopens MainActivity before
                    // finishing.
                    if (loginType == LoginType.exit) {
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    if (loginType == LoginType.lock_gesture_forget){
                        User user = UserCache.getUser(mThis);
                        // In lock_gesture_forget mode the unlock screen is reopened only when the
                        // BOOLEAN_ON preference is set and the cached user is logged in.
                        if (SharePreferenceUtils.getBoolean("BOOLEAN_ON") && UserCache.isLoggedIn(user)) {
                            intent.setClass(LoginActivity.this, UnlockGesturePasswordActivity.class);
                            startActivity(intent);
                        }
                    }
                    finish();
                    IntentUtil.exitAnimation(LoginActivity.this);
                }
            }
        });
        mPwdEditText.setTextChangeListener(this);
        mPhoneEditText.setTextChangeListener(this);

        // phoneNo is set first; the gesture modes below then overwrite it with the masked phone of
        // user and lock the field.
        mPhoneEditText.setText(phoneNo);
        // Both reset modes hide the register menu and the remember link and relabel the button, so
        // the screen works only as a password check.
        if (loginType == LoginType.lock_gesture || loginType == LoginType.lock_gesture_forget){
            mToolbar.setTitle("重置手势密码");
            mToolbar.hiddenRight();
            if (user!=null) {
                mPhoneEditText.setText(StringUtils.maskPhone(user.getPhone()));
                mPhoneEditText.setEnabled(false);
            }
            commitButton.setText("确定");
            remeberTextView.setVisibility(View.GONE);
        }else if (loginType == LoginType.lock_gesture_close) {
            mToolbar.setTitle("关闭手势密码");
            mToolbar.hiddenRight();
            if (user!=null){
                mPhoneEditText.setText(StringUtils.maskPhone(user.getPhone()));
                mPhoneEditText.setEnabled(false);
            }

            commitButton.setText("关闭手势密码");
            remeberTextView.setVisibility(View.GONE);
        }

    }

    //忘记密码
    @OnClick(R.id.passwordErrorNotifyTextView2)
    public void findPasswordClick() {
        Intent intent = new Intent();

        // Exit mode passes value 3 on so the password-recovery screen receives it; LOGINPWDTYPE is
        // always 3 from this screen.
        if (loginType == LoginType.exit){
            intent.putExtra("LOGINTYPERESULT", 3);
        }
        intent.putExtra("LOGINPWDTYPE", 3);
        intent.setClass(LoginActivity.this, FindLoginPwdActivity.class);
        startActivity(intent);

        IntentUtil.enterAnimation(LoginActivity.this);
        finish();
    }

    //登录
    @OnClick(R.id.login_button)
    public void loginButtonClick() {
        // The dialog is shown before the request and hidden at the end of onResponse, on both
        // success and error.
        LoadingDialog.getInstance(this).showLoadingDialog();

        InputTools.hideKeyboard(mPhoneEditText);
        String phoneNumber = mPhoneEditText.getText();
        String loginPassword = mPwdEditText.getText();

        String userName = phoneNumber;
        // When the typed text is not a mobile number, as with a masked phone put in by setupViews,
        // the login name comes from user instead of the field.
        if (!STextUtils.isMobileNumber(phoneNumber)){
            userName =  user.getPhone();
        }

        // The request carries the password encrypted by Des with Api.getSignKey(), never the typed
        // text.
        String newPassword = Des.encrypt(loginPassword, Api.getSignKey());
        Api.doLoginRequest request = new Api.doLoginRequest(userName, newPassword);
        request.setResponseListener(new ClientResponseListener<Result<User>>(this) {
            @Override
            public boolean onResponse(VolleyError error, Result<User> result) {
                if(error == null){
                    User user = result.getResults();
                    String alias = user.getUid();
                    PushAgent mPushAgent = PushAgent.getInstance(LoginActivity.this);
                    // The user's uid becomes an exclusive push alias of type ALIAS_TYPE_YSLC; the
                    // callback ignores the result.
                    mPushAgent.addExclusiveAlias(alias, "ALIAS_TYPE_YSLC", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {

                        }
                    });
                    MobclickAgent.onProfileSignIn("002183", user.getUid());

                    // Cached before the mode dispatch, so any screen started or notified below
                    // already sees the logged-in user.
                    UserCache.saveUser(LoginActivity.this, user);

                    // callback mode, and lock_gesture_close below, only set result 0 for the
                    // caller before finishing.
                    if (loginType == LoginType.callback){
                        setResult(0, new Intent());
                    }else if (loginType == LoginType.exit){
                        //判断手势密码是否打开，如打开则关闭
                        if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                            EsunApplication.getInstance().getLockPatternUtils().clearLock();
                            SharePreferenceUtils.putBoolean("BOOLEAN_ON", false);
                        }

                        //添加跳转至主页
                        Intent intent = new Intent();
                        Bundle mBundle = new Bundle();
                        intent.setClass(LoginActivity.this, MainActivity.class);
                        mBundle.putString("action", "1");
                        intent.putExtras(mBundle);
                        MainActivity.currentTab = 2;
                        startActivity(intent);

                        IntentUtil.enterAnimation(LoginActivity.this);
                    }else if (loginType == LoginType.umeng_callback){
                        // Forwards every extra of currentIntent in a UMENG_ACTION broadcast.
                        Intent actionIntent = new Intent("com.ealicai.android.UMENG_ACTION");
                        actionIntent.putExtras(currentIntent);
                        sendBroadcast(actionIntent);
                    }else if (loginType == LoginType.umeng_event){
                        // The four umeng_event modes differ only in the Event code they post, 1 to
                        // 4, each carrying the current intent.
                        Event event = new Event(1);
                        event.setIntent(getIntent());
                        EventManager.getInstance().post(event);

                    }else if (loginType == LoginType.umeng_event_2){
                        Event event = new Event(2);
                        event.setIntent(getIntent());
                        EventManager.getInstance().post(event);
                    }else if (loginType == LoginType.umeng_event_3){
                        Event event = new Event(3);
                        event.setIntent(getIntent());
                        EventManager.getInstance().post(event);
                    }else if (loginType == LoginType.umeng_event_4){
                        Event event = new Event(4);
                        event.setIntent(getIntent());
                        EventManager.getInstance().post(event);
                    }else if (loginType == LoginType.lock_gesture){
                        // Only when a pattern exists is it cleared and pattern creation opened
                        // with IS_SHOW_LEFTICON 1; otherwise the screen simply finishes.
                        if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                            EsunApplication.getInstance().getLockPatternUtils().clearLock();
                            SharePreferenceUtils.putBoolean("BOOLEAN_ON", false);

                            Intent intents = new Intent(LoginActivity.this, CreateGesturePasswordActivity.class);
                            intents.putExtra("IS_SHOW_LEFTICON", 1);
                            startActivity(intents);
                        }
                    }else if (loginType == LoginType.lock_gesture_forget){
                        if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                            EsunApplication.getInstance().getLockPatternUtils().clearLock();
                            SharePreferenceUtils.putBoolean("BOOLEAN_ON", false);

                            Intent intents = new Intent(LoginActivity.this, CreateGesturePasswordActivity.class);
                            intents.putExtra("IS_SHOW_LEFTICON", 1);
                            startActivity(intents);
                        }
                    }else if (loginType == LoginType.lock_gesture_close){
                        setResult(0, new Intent());
                    }else {
                        // normal mode, and any other type, selects tab 2 and announces the login
                        // with a LOGIN_ACTION broadcast.
                        MainActivity.currentTab = 2;
                        Intent actionIntent = new Intent("com.ealicai.android.LOGIN_ACTION");
                        sendBroadcast(actionIntent);
                    }

                    ((EsunApplication)getApplication()).setNeedLogin(false);
                    // Every successful mode clears the application's needLogin flag and closes
                    // this screen.
                    finish();
                }else{
                    // On an error, a shown error panel is hidden first. It is shown again only for
                    // a ClientError whose state is -6, using that error's message; any other error
                    // leaves it hidden.
                    if (mPasswordErrorNotifyTextView1.isShown()){
                        passwordErrorNotifyLinearLayout.setVisibility(View.GONE);
                        marginTextView.setVisibility(View.VISIBLE);
                    }

                    if((error instanceof ClientError) &&
                            (((ClientError)error).getState() == -6)){
                        mPasswordErrorNotifyTextView1.setText(error.getMessage());
                        passwordErrorNotifyLinearLayout.setVisibility(View.VISIBLE);
                        marginTextView.setVisibility(View.GONE);
                    }
                }
                LoadingDialog.getInstance(getContext()).hideLoadingDialog();
                return false;
            }
        });
        // The request is queued with this activity as context; onResponse runs later, after this
        // method has returned.
        VolleyManager.addRequest(this, request);
    }

    @OnClick(R.id.remeberTextView)
    public void remeberTextViewClick() {
        Intent intent = new Intent();

        // Passes on exit as 3, lock_gesture_close as 10 and lock_gesture_forget as 11 to the
        // recovery screen; other modes send no LOGINTYPERESULT.
        if (loginType == LoginType.exit){
            intent.putExtra("LOGINTYPERESULT", 3);
        }else if (loginType == LoginType.lock_gesture_close) {
            intent.putExtra("LOGINTYPERESULT", 10);
        }else if (loginType == LoginType.lock_gesture_forget){
            intent.putExtra("LOGINTYPERESULT", 11);
        }
        intent.putExtra("LOGINPWDTYPE", 3);
        intent.setClass(LoginActivity.this, FindLoginPwdActivity.class);
        startActivity(intent);

        IntentUtil.enterAnimation(LoginActivity.this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in exit mode reopens MainActivity; in lock_gesture mode it also finishes
        // MainActivity when AppManager has it recorded.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();

            if (loginType == LoginType.exit){
                intent.setClass(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }

            if (loginType == LoginType.lock_gesture){
                if (appManager != null && appManager.findActivity("MainActivity") != null) {
                    appManager.finishActivity(MainActivity.class);
                }
            }

            finish();
            IntentUtil.exitAnimation(LoginActivity.this);
        }
        // Returns false for every key, including back after the screen has finished.
        return false;
    }

    private void finishAllActivities() {
        // Passes this activity as the Context to AppManager.exitApp.
        AppManager.getInstance().exitApp((Context) this);
    }

    @Override
    public void onClick(View v) {
        // Only R.id.sureButton is handled, by exiting the app; any other id does nothing.
        switch (v.getId()) {
            case R.id.sureButton:
                finishAllActivities();
                break;
        }
    }

    /**
     * On UMENG_NEEDLOGIN, adopts the broadcast intent as this activity's intent and reparses it,
     * switching the mode without starting a new screen.
     */
    class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.equals("com.ealicai.android.UMENG_NEEDLOGIN"))
            {
                setIntent(intent);
                parseLoginIntent();
            }
        }
    }

}
