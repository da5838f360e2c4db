/*
 * Shows a finished transfer from three string extras that arrive already formatted, and has a
 * single way to close. onCreate binds the views before showResult fills them. The confirm button
 * and the back key both run sureButtonClick, which asks AppManager to finish
 * MatchPlanDetailActivity, sends the login-action broadcast and finishes with the enter animation.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

/**
 * Shows the redemption result from the "REDEEMMONEY", "REDEEMDATE" and "REDEEMDAODATE" extras that
 * CurrentRemoveActivity formats before starting this screen.
 */
public class CurrentRemoveResultActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.removeMoneyTextView)
    TextView mRemoveMoneyTextView;
    @InjectView(R.id.removeDateTextView)
    TextView mRemoveDateTextView;
    @InjectView(R.id.removeDaoTextView)
    TextView mRemoveDaoTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currentremove_result);
        ButterKnife.inject(this);
        showResult();
    }

    @OnClick(R.id.sureButton)
    public void sureButtonClick() {
        // Unlike the payment result screen, this call is not wrapped in a try block, so the
        // broadcast and finish run only if it returns normally.
        AppManager.getInstance().finishActivity(MatchPlanDetailActivity.class);
        sendBroadcast(new Intent("com.ealicai.android.LOGIN_ACTION"));
        finish();
        IntentUtil.enterAnimation(CurrentRemoveResultActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same close sequence as the button; false is returned for every key and the
        // superclass is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sureButtonClick();
        }
        return false;
    }

    private void showResult(){
        mToolbar.setTitle("转出完成");
        // A missing extra comes back as null, which setText displays as empty text.
        String money = getIntent().getStringExtra("REDEEMMONEY");
        String redeemDate = getIntent().getStringExtra("REDEEMDATE");
        String toAccountDate = getIntent().getStringExtra("REDEEMDAODATE");
        mRemoveMoneyTextView.setText(money);
        mRemoveDateTextView.setText(redeemDate);
        mRemoveDaoTextView.setText(toAccountDate);
    }
}
