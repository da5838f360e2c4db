/*
 * Lets the user turn the gesture lock on or off and reach the gesture, login-password and jiyipwd
 * reset screens. The stored flag BOOLEAN_ON is the source of truth: onResume copies it into the
 * switch and shows the gesture reset layout only while it is true. Switching on opens
 * CreateGesturePasswordActivity when no pattern is saved; otherwise it sets the flag at once.
 * Switching off first opens LoginActivity for a result, and a returned result with data runs
 * disableGesturePassword, which clears the pattern and the flag together.
 */
package com.melletra.m.ui.main.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.gesturelock.view.SwitchView;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.SharePreferenceUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.ChangeLoginPwdActivity;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.ResetPhoneCodePwdActivity;
import com.melletra.m.widget.Toolbar;

public class PasswordManageActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    com.melletra.m.widget.Toolbar mToolbar;

    @InjectView(R.id.gesturepwd_guide_switchview)
    SwitchView mSB;

    @InjectView(R.id.gesturepwd_guide_reset)
    LinearLayout mGesturepwdGuideReset;    //修改手势密码布局
    @InjectView(R.id.gesturepwdResetlayout)
    LinearLayout mLoginpwdGuideResetlayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.melletra.m.R.layout.activity_password_manage);
        // Must follow setContentView, because the injector looks up every field and click target
        // in that layout.
        ButterKnife.inject(this);
        mToolbar.setTitle("密码管理");
        mToolbar.setLeftMenu(com.melletra.m.R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // Only the left icon is handled, and the screen finishes before the exit animation
                // is applied.
                switch (view.getId()) {
                    case R.id.leftIcon:
                        finish();
                        IntentUtil.exitAnimation(PasswordManageActivity.this);
                        break;
                }
            }
        });

        mSB.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                // This branch writes no flag and does not set the switch; when the creation screen
                // returns, onResume sets the switch from BOOLEAN_ON again.
                if (!EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()){        //没有这组密码,  开启手势密码
                    EsunApplication.getInstance().getLockPatternUtils().clearLock();
                    Intent intent = new Intent(PasswordManageActivity.this,CreateGesturePasswordActivity.class);
                    intent.putExtra("IS_SHOW_LEFTICON",1);
                    startActivity(intent);
                } else {                                    //开启手势密码
                    // The flag is written along with the switch and layout, so a later onResume
                    // shows the same state.
                    SharePreferenceUtils.putBoolean("BOOLEAN_ON", true);
                    mSB.setState(true);
                    mLoginpwdGuideResetlayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void toggleToOff() {
                //关闭手势密码前先验证登录
                Intent intent = new Intent(PasswordManageActivity.this,LoginActivity.class);
                intent.putExtra("LOGINTYPERESULT",10);
                // Request code 0 is the one onActivityResult checks, and nothing is turned off
                // until that result comes back.
                startActivityForResult(intent,0);
                IntentUtil.enterAnimation(PasswordManageActivity.this);

            }
        });
    }

    @OnClick(R.id.gesturepwd_guide_reset)
    public void gesturepwdGuideClick(){
        // Changing the gesture pattern goes through LoginActivity with type 9 rather than straight
        // to the pattern screens.
        Intent intent = new Intent(this,LoginActivity.class);
        intent.putExtra("LOGINTYPERESULT",9);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.loginpwd_guide_reset)
    public void loginpwdGuideResetClick(){
        Intent intent = new Intent();
        intent.setClass(this, ChangeLoginPwdActivity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }

    @OnClick(R.id.jiyipwd_guide_reset)
    public void jiyipwdGuideResetClick(){
        Intent intent = new Intent();
        intent.setClass(this, ResetPhoneCodePwdActivity.class);
        intent.putExtra("FINDPWD",2);
        startActivity(intent);
        IntentUtil.enterAnimation(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both reads use the same key, so the switch and the reset layout always agree after a
        // resume.
        mSB.setState(SharePreferenceUtils.getBoolean("BOOLEAN_ON"));
        mLoginpwdGuideResetlayout.setVisibility(SharePreferenceUtils.getBoolean("BOOLEAN_ON")?View.VISIBLE:View.GONE);
    }

    /**
     * Does nothing unless EsunApplication.getInstance().getLockPatternUtils().savedPatternExists() is true. Switch, stored flag and reset row
     * change together so they stay in step.
     */
    public void disableGesturePassword() {
        if (EsunApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
            EsunApplication.getInstance().getLockPatternUtils().clearLock();
            mSB.setState(false);
            SharePreferenceUtils.putBoolean("BOOLEAN_ON", false);
            mLoginpwdGuideResetlayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined, so any returned Intent for request 0 turns the lock off,
        // while a null data Intent leaves the switch and flag as they were.
        if (data!=null&&requestCode==0){
            disableGesturePassword();
        }
    }
}
