// Stand-in for the Umeng share SDK's com.umeng.socialize.weixin.view.WXCallbackActivity, the
// screen WeChat calls back into. Without the WeChat SDK an intent carries no WeChat response, so
// handleIntent has nothing to deliver and the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.weixin.handler.UMWXHandler;

public class WXCallbackActivity extends Activity {
    protected UMWXHandler mWxHandler = new UMWXHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
    }
}
