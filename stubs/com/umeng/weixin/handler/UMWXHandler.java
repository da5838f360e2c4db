// Stand-in for the Umeng share SDK's WeChat handler (com.umeng.weixin.handler.UMWXHandler), the
// type of WXCallbackActivity.mWxHandler. There is no WeChat client here, so no auth ever reports back.
package com.umeng.weixin.handler;

import com.umeng.socialize.UMAuthListener;

public class UMWXHandler {

    /**
     * The listener is dropped here, while the SDK keeps it for auth results.
     */
    public void setAuthListener(UMAuthListener authListener) {
    }
}
