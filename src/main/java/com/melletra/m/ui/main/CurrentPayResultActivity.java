/*
 * Shows the outcome of a purchase passed in as a BuyHuoqi under the "RESULT" extra. onCreate binds
 * the views, reads the extra and fills in the amount and the two interest dates. The confirm
 * button and the back key both go through sureButtonClick, which closes MatchPlanDetailActivity,
 * sends the login-action broadcast and finishes this screen with the enter animation.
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
import com.melletra.m.model.BuyHuoqi;
import com.melletra.m.tools.AppManager;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.STextUtils;
import com.melletra.m.tools.StringUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

public class CurrentPayResultActivity extends BaseActivity {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.moneyTextView)
    TextView moneyTextView;
    @InjectView(R.id.begineTextView)
    TextView begineTextView;
    @InjectView(R.id.arriveTextView)
    TextView arriveTextView;
    private BuyHuoqi buyHuoqi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currentpay_result);
        ButterKnife.inject(this);
        // A missing extra leaves buyHuoqi null, and showPaymentInfo then sets only the title.
        buyHuoqi = (BuyHuoqi) getIntent().getSerializableExtra("RESULT");
        showPaymentInfo();
    }

    @OnClick(R.id.sureButton)
    public void sureButtonClick() {
        // If closing MatchPlanDetailActivity throws, the stack trace is logged and MainActivity is
        // started with NEW_TASK and CLEAR_TASK, so it becomes the only activity in a fresh task;
        // the broadcast and finish below still run on both paths.
        try{
            AppManager.getInstance().finishActivity(MatchPlanDetailActivity.class);
        }catch(Exception e){
            e.printStackTrace();
            startActivity(new Intent(CurrentPayResultActivity.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
        sendBroadcast(new Intent("com.ealicai.android.LOGIN_ACTION"));
        finish();
        IntentUtil.enterAnimation(CurrentPayResultActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same close sequence as the button; false is returned for every key and the
        // superclass handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sureButtonClick();
        }
        return false;
    }

    private void showPaymentInfo(){
        mToolbar.setTitle("支付详情");
        if (buyHuoqi != null) {
            begineTextView.setText(buyHuoqi.getINTEREST_START_DATE());
            arriveTextView.setText(buyHuoqi.getINTEREST_IN_DATE());
            // The amount is converted with 0 as the fallback and 2 as the extra argument, then
            // formatted as a decimal and as an amount before it is put into the "成功转入￥%s"
            // template.
            Double moneyDouble = FilterParamsUtil.toDouble(buyHuoqi.getMONEY(), 0D,2);
            String money = StringUtils.formatDecimal(moneyDouble);
            moneyTextView.setText(String.format("成功转入￥%s", STextUtils.formatAmount(money)));
        }
    }
}
