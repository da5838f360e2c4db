/*
 * Shows why a payment failed, taking the reason from the starting intent. It offers two ways out,
 * the toolbar back icon and a button, and both end in close.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

/**
 * Failure page of a card payment (Yeepay / TFTPay) that the server refused. Shows ERROR_MSG, or
 * the failure state STATE when there is no message.
 */
public class YibaoFaildActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yibao_faild);
        Toolbar toolbar = (Toolbar) findViewById(R.id.yibao_faild_toolbar);
        TextView msgTextView = (TextView) findViewById(R.id.yibao_faild_msg);

        // A missing STATE extra reads as 0. A null or empty ERROR_MSG falls back to a text built
        // from the state, e.g. state 3 gives "支付未成功（状态 3）".
        int state = getIntent().getIntExtra("STATE", 0);
        String message = getIntent().getStringExtra("ERROR_MSG");
        msgTextView.setText(TextUtils.isEmpty(message) ? "支付未成功（状态 " + state + "）" : message);

        toolbar.setTitle("充值结果");
        toolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        toolbar.hiddenRight();
        toolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                close();
            }
        });
        findViewById(R.id.yibao_faild_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Shared by both exits so they behave alike: finish comes first, then IntentUtil's exit
     * animation.
     */
    private void close() {
        finish();
        IntentUtil.exitAnimation(this);
    }
}
