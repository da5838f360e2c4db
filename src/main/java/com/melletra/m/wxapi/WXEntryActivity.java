/*
 * Receives WeChat callback intents through the Umeng social library's WXCallbackActivity, and adds
 * an authorization listener before the inherited handling runs.
 */
package com.melletra.m.wxapi;

import android.content.Intent;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.util.Map;

public class WXEntryActivity extends WXCallbackActivity {
    @Override
    protected void handleIntent(Intent intent) {
        // The listener is set on the inherited handler before super.handleIntent so it is in place
        // when this intent's result is delivered. Only completion is logged; error and cancel do
        // nothing.
        mWxHandler.setAuthListener(new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("UMWXHandler fsdfsdfs");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });

        super.handleIntent(intent);
    }
}
