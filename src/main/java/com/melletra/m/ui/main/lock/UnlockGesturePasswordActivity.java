/*
 * Gesture unlock screen that the back key cannot close. The pattern listener compares each drawn
 * pattern with the saved one: a match finishes the screen, and in reset mode (extra
 * GUIDE_RESET_LOCKPASSWORD equal to 1) it first clears the old pattern and opens
 * CreateGesturePasswordActivity. Wrong patterns of four or more cells count toward five tries. The
 * fifth shows a dialog leading to login and, through retryRunnable and retryTimer, disables input
 * for about thirty seconds before the count starts again. The forget link goes to login, and the
 * other link logs the user out.
 */
package com.melletra.m.ui.main.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melletra.gesturelock.view.LockPatternView;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.widget.dialog.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.List;

/**
 * 手势解锁密码
 *
 */
public class UnlockGesturePasswordActivity extends BaseActivity {
    public static final int REQUEST_CODE_UNLOCK = 1;
    private LockPatternView lockPatternView;
    private TextView messageText;
    private TextView titleText,subtitleText,phoneText;
    private Animation shakeAnimation;

    /**
     * Counts wrong patterns of at least four cells, and returns to 0 only when the lockout
     * countdown finishes.
     */
    private int errorCount = 0;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer retryTimer = null;
    private int resetMode = 0;// 当前是否是重设手势密码的模式，0=普通解锁模式，1=重设手势密码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlock_gesture);
        ButterKnife.inject(this);
        // Any value other than 1, including the default 0 when the extra is missing, means plain
        // unlocking.
        resetMode = getIntent().getIntExtra("GUIDE_RESET_LOCKPASSWORD", 0);
        lockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        messageText = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        phoneText = (TextView) findViewById(R.id.gesturepwd_unlock_phone);
        lockPatternView.setOnPatternListener(patternListener);
        lockPatternView.setTactileFeedbackEnabled(true);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        User user = UserCache.getUser(this);
        // When UserCache.isLoggedIn(user) is false the phone text stays as the layout sets it.
        if (UserCache.isLoggedIn(user)){
            phoneText.setText(StringUtils.maskPhone(user.getPhone()));
        }

    }

    @OnClick(R.id.gesturepwd_unlock_forget)
    public void gesturepwdUnlockForgetClick() {
        // Type 11 sends the user to login, and this screen finishes so it is not left underneath.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("LOGINTYPERESULT",11);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
        finish();
    }

    @OnClick(R.id.gesturepwd_unlock_other)
    public void gesturepwdUnlockOtherClick() {
        // logout already starts LoginActivity, so finishing here only removes this screen.
        logout();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing retryRunnable stops a pending lockout from starting a countdown on a destroyed
        // view.
        if (lockPatternView != null)
            lockPatternView.removeCallbacks(retryRunnable);
        if (retryTimer != null)
            retryTimer.cancel();
    }

    /**
     * Runnable命令用于清除锁屏图案
     */
    private Runnable clearPatternRunnable = new Runnable() {

        public void run() {
            lockPatternView.clearPattern();;
        }
    };

    /**
     * 锁屏事件监听器
     */
    protected LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // A new stroke cancels the delayed clear from a previous wrong attempt, which would
            // otherwise wipe the pattern being drawn.
            lockPatternView.removeCallbacks(clearPatternRunnable);
            resetPatternState();
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

        }

        @Override
        public void onPatternCleared() {
            lockPatternView.removeCallbacks(clearPatternRunnable);
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            // A null pattern is ignored and changes neither the count nor the display.
            if (pattern != null) {
                if (EsunApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    // Going to CreateGesturePasswordActivity also needs
                    // EsunApplication.getInstance().getLockPatternUtils().savedPatternExists() to be true. The screen finishes after any match.
                    if (resetMode == 1 && EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
                        EsunApplication.getInstance().getLockPatternUtils().clearLock(); // 清除之前的密码
                        Intent intent = new Intent(
                                UnlockGesturePasswordActivity.this,
                                CreateGesturePasswordActivity.class);
                        startActivity(intent);
                    }

                    finish();
                } else {
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    // Patterns shorter than four cells only show the too-short message and do not
                    // use up a try.
                    if (pattern.size() >= 4) {
                        // 错误次数
                        errorCount += 1;
                        // Tries left: after the first counted mistake errorCount is 1 and the text
                        // says 4, and the fifth mistake gives 0, which also opens the dialog. A
                        // negative value would show no message.
                        int times = 5 - errorCount;
                        if (times >= 0){
                            if (times==0){
                                final MessageDialog dialog = new MessageDialog(UnlockGesturePasswordActivity.this);
                                dialog.show();
                                // The listener is set after show(). Confirming opens login with
                                // type 9 and finishes, while cancelling leaves the screen in its
                                // lockout.
                                dialog.setClickListener(new MessageDialog.ClickListener() {
                                    @Override
                                    public void onSureClick() {
                                        Intent intent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
                                        intent.putExtra("LOGINTYPERESULT",9);
                                        startActivity(intent);
                                        IntentUtil.enterAnimation(UnlockGesturePasswordActivity.this);
                                        finish();
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });

                            }
                            messageText.setText("手势密码错误，您还可以尝试"+times+"次");
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setTextColor(Color.parseColor("#FF5A28"));
                            messageText.startAnimation(shakeAnimation);
                        }

                    } else {
                        messageText.setText(R.string.lockpattern_recording_incorrect_too_short);
                    }

                    // Below five mistakes the wrong pattern stays visible for 2000 ms and is then
                    // cleared. At five the view is disabled at once and retryRunnable runs after
                    // the same delay.
                    if (errorCount < 5) {
                        lockPatternView.postDelayed(clearPatternRunnable, 2000);// 2秒后清除输入
                    } else {
                        lockPatternView.setEnabled(false);
                        lockPatternView.postDelayed(retryRunnable, 2000);
                    }
                }
            }
        }

        private void resetPatternState() {
        }
    };

    private Runnable retryRunnable = new Runnable() {

        @Override
        public void run() {
            lockPatternView.clearPattern();
            lockPatternView.setEnabled(false);
            // The timer runs 30001 ms in 1000 ms steps. The first tick sees about 30001, so 30001
            // / 1000 - 1 shows 29 seconds; once the remaining time drops below 2000 ms the result
            // is 0 or less and the intro header returns in white.
            retryTimer = new CountDownTimer(30001, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int leftTime = (int) (millisUntilFinished / 1000) - 1;
                    if (leftTime > 0) {
                        messageText.setText(leftTime + " " + "秒后重试");
                    } else {
                        messageText.setText(R.string.lockpattern_recording_intro_header);
                        messageText.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    lockPatternView.setEnabled(true);
                    // Re-enabling the view and zeroing the count together give the user five fresh
                    // tries.
                    errorCount = 0;
                }
            }.start();
        }
    };

    /**
     * 拦截返回键，解锁界面不能通过返回键关闭
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the first back-key event, consuming it. super.onKeyDown is never
        // called, so other keys get no default handling here either.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    /**
     * 退出登录并跳转到登录页
     */
    private void logout() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        User user = UserCache.getUser(getApplication());
        // Alias removal sits in try, so a failure there still clears the cache and opens the login
        // screen. EsunApplication.loggedIn is set false only when removeAlias does not throw.
        try {
            // The removal callback ignores its result, so logout goes on whether or not the alias
            // was removed.
            mPushAgent.removeAlias(user.getUid(), "ALIAS_TYPE_YSLC", new UTrack.ICallBack() {

                @Override
                public void onMessage(boolean isSuccess, String message) {
                }
            });
            EsunApplication.loggedIn = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user cache is cleared, AppManager.exitApp runs and the application's logout flag is
        // set before LoginActivity with type 3 is started.
        UserCache.clear(this);
        AppManager.getInstance().exitApp((Context) this);
        ((EsunApplication) getApplication()).setLogout(true);

        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.putExtra("LOGINTYPERESULT",3);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
        // The analytics profile sign-off comes last, after the login screen has been requested.
        MobclickAgent.onProfileSignOff();
    }


}
