/*
 * Displays the outcome chosen by the browser screen and decides where to go next. onCreate reads
 * the XiaMenEnum from the RESULT extra and copies its icon and three texts into the views. Both
 * the toolbar button and the bottom text button run payTextViewClick, which picks the next
 * activity from the result and the AUTHRECHARGE value and then always closes this screen.
 */
package com.melletra.m.ui.main.depository;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melletra.m.R;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.main.LoginActivity;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.ui.main.RechargeActivity;
import com.melletra.m.widget.Toolbar;

/**
 * 当前的页面是用来展示开通厦门银行存管服务 展示界面
 * 以及充值等操作的结果页面
 */
public class XiaMenResultActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.msgTextViewHint1)
    TextView mMsgTextViewHint;
    @InjectView(R.id.msgTextViewHint2)
    TextView mErrorHintTxt;
    @InjectView(R.id.payTextView)
    TextView mPayTextView;
    @InjectView(R.id.errorIconImg)
    ImageView mErrorIconImg;

    /**
     * Only the value 1 has meaning below: it sends both recharge outcomes to RechargeActivity.
     */
    public int authRecharge = 0;

    /**
     * 当前的申请银行类型。
     */
    private XiaMenEnum result = XiaMenEnum.OPEN_SUCCESS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiamen_state);
        ButterKnife.inject(this);
        mToolbar.setTitle("系统提示");
        mToolbar.setBackground(R.color.white);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);

        // A missing extra makes result null, which leaves the views with their layout contents and
        // sends the button to MainActivity through the final else branch.
        result = (XiaMenEnum) getIntent().getSerializableExtra("RESULT");
        authRecharge = IntentUtil.from(this).getIntExtra("AUTHRECHARGE");

        if (result != null) {
            mErrorIconImg.setImageResource(result.getIconId());
            mMsgTextViewHint.setText(result.getMassage());
            mErrorHintTxt.setText(result.getSubMassage());
            mPayTextView.setText(result.getButtonText());
        }
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                // The back arrow and the button share one path, so leaving this screen always goes
                // through the same navigation choice.
                payTextViewClick();
            }
        });
    }

    @OnClick(R.id.payTextView)
    public void payTextViewClick() {
        Intent intent = new Intent();

        if (result == XiaMenEnum.CHANGE_PHONE_SUCCESS) {
            // UserCache must hold a user here, because its phone is put into PHONENO for
            // LoginActivity.
            User user = UserCache.getUser(mThis);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("LOGINTYPERESULT", 12);
            intent.putExtra("PHONENO", user.getPhone());
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);

        } else if (result == XiaMenEnum.RECHARGE_SUCCESS || result == XiaMenEnum.RECHARGE_FAIL) { // 充值成功或失败
            // This is checked before the success or failure split: with authRecharge 1, both
            // RECHARGE_SUCCESS and RECHARGE_FAIL go to RechargeActivity, so IS_AUTH_RECHARGE is
            // always true.
            if (authRecharge == 1) { // 是否有自定义充值

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("IS_AUTH_RECHARGE", authRecharge == 1);
                intent.setClass(this, RechargeActivity.class);
                startActivity(intent);

            } else if (result == XiaMenEnum.RECHARGE_SUCCESS) {
                // 充值成功
                /**
                 * 定位到MainActivity的指定Tab
                 * FLAG_ACTIVITY_CLEAR_TOP的意思是关闭该Activity上的所有Activity。
                 */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("CUR_INDEX", 2);
                intent.putExtra("CUR_INDEX_TAB", -1);
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
        } else {
            /**
             * 其他结果（开户、提现、手机号变更等）之后，跳转到MainActivity
             */
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("CUR_INDEX", 2);
            intent.putExtra("CUR_INDEX_TAB", -1);
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }

        // Runs after every branch; for example, RECHARGE_FAIL with authRecharge 0 starts no
        // activity and only closes this screen.
        mThis.finish();
        IntentUtil.exitAnimation(mThis);
    }
}
