// Stand-in for the Umeng share SDK's WeChat handler (com.umeng.weixin.handler.UMWXHandler), the
// type of WXCallbackActivity.mWxHandler. It only holds the auth listener.
package com.umeng.weixin.handler;

import com.umeng.socialize.UMAuthListener;

public class UMWXHandler {
    private UMAuthListener authListener;

    public void setAuthListener(UMAuthListener authListener) {
        this.authListener = authListener;
    }
}
