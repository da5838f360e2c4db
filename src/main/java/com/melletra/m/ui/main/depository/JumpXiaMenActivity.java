/*
 * Shows a short intermediate screen on the way to opening a depository account. onCreate sets up
 * the toolbar, reads the OpenXiaMen object passed under OPEN_XIAMEN, and schedules a message for
 * one second later. The handler then passes that object's URL and its toString text to
 * XiaMenBrowserActivity and finishes this screen, so the user moves on without tapping anything.
 */
package com.melletra.m.ui.main.depository;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.model.OpenXiaMen;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;

public class JumpXiaMenActivity extends BaseActivity {
    private static final String TAG = JumpXiaMenActivity.class.getSimpleName();
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    private OpenXiaMen openXiaMen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_xiamen);
        ButterKnife.inject(this);
        mToolbar.setTitle("开通存管账户");
        mToolbar.setBackground(R.color.white);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                mThis.finish();
                IntentUtil.exitAnimation(mThis);
            }
        });
        // This must be set before the delayed message fires, because handleMessage reads
        // openXiaMen without checking it.
        openXiaMen = IntentUtil.from(this).getExtra("OPEN_XIAMEN",OpenXiaMen.class);
        // The message code 0 is never inspected, so any message reaching the handler starts the
        // redirect after 1000 ms.
        handler.sendEmptyMessageDelayed(0,1000);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = openXiaMen.getUrl();
            String data = openXiaMen.toString();
            Intent intent = new Intent();
            intent.putExtra("TITLENAME", "开通存管账户");
            intent.putExtra("WEBURL",url);
            intent.putExtra("DATA",data);
            intent.setClass(mThis, XiaMenBrowserActivity.class);
            startActivity(intent);
            // Finishing after starting the browser takes this screen off the back stack, so going
            // back from the browser skips it.
            mThis.finish();
            IntentUtil.enterAnimation(mThis);
        }
    };
}
