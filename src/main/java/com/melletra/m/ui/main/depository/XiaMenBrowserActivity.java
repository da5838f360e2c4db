/*
 * Runs a bank deposit-account web flow (account opening, recharge, withdrawal, card binding and
 * similar) inside a WebView built at runtime. onCreate reads the title, URL and POST body from
 * intent extras, posts the body to the URL, shows a loading dialog until progress reaches 100, and
 * copies each page title into the toolbar. The page reports outcomes through the JavaScript bridge
 * "webonback": xiamenAction maps a flag and status to a XiaMenEnum result, and openResultPage
 * starts XiaMenResultActivity with that result and closes this screen. The toolbar arrow and the
 * hardware back key both step back through WebView history first, then finish with the exit
 * animation.
 */
package com.melletra.m.ui.main.depository;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.widget.Toolbar;
import com.melletra.m.widget.dialog.LoadingDialog;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.apache.http.util.EncodingUtils;

/**
 * 厦门银行资产资产存管账户开通流程
 */
public class XiaMenBrowserActivity extends BaseActivity {


    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.mWebViewFrameLayout)
    public FrameLayout mWebViewFrameLayout;
    /**
     * Not injected: onCreate creates it and adds it to mWebViewFrameLayout, and onDestroy destroys
     * it.
     */
    public WebView webView;

    public String pageTitle = "";
    public String pageUrl = "";
    public String postData = "";
    /**
     * Read from the "AUTHRECHARGE" extra and passed on to the result page only for a RECHARGE
     * result.
     */
    public int authRecharge = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ButterKnife.inject(this);
        //友盟消息推送
        PushAgent.getInstance(this).onAppStart();


        // The layout supplies only the container, so the WebView's lifetime is tied to this
        // activity and its context.
        webView = new WebView(this);
        // 取消WebView中滚动或拖动到底的视图
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        mWebViewFrameLayout.addView(webView);

        // 日志开启 (debuggable builds only)
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            webView.setWebContentsDebuggingEnabled(true);
        }

        // 加载
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置 WebView 推荐使用的窗口
        settings.setUseWideViewPort(true);

        // 使图片、数据等加载适应安卓5.0以上版本 (plain-http images still load, scripts do not)
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置不走缓存，总从网络上加载数据
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // H5调用Native方法
        webView.addJavascriptInterface(new OnBackJavaScriptInterface(), "webonback");

        // A missing TITLENAME gives a null initial title, which onReceivedTitle overwrites once
        // the page reports its own title.
        pageTitle = getIntent().getStringExtra("TITLENAME");
        pageUrl = getIntent().getStringExtra("WEBURL");
        postData = getIntent().getStringExtra("DATA");
        authRecharge = IntentUtil.from(this).getIntExtra("AUTHRECHARGE");

        mToolbar.setTitle(pageTitle);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                /**
                 * 后退键：
                 * 1.能回退时，回退到上一个页面
                 * 2.否则关闭当前页面
                 */
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                    IntentUtil.exitAnimation(mThis);
                }
            }
        });

        // Sends postData as the UTF-8 request body. The clients set below still receive this
        // load's callbacks, because WebView loads asynchronously and dispatches them on the UI
        // thread after onCreate returns.
        webView.postUrl(pageUrl, EncodingUtils.getBytes(postData, "UTF-8"));

        /**
         * webView load page in the current page
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading--->url:" + url);
                WebView.HitTestResult hit = view.getHitTestResult();
                // Only when the hit test result is null does the new URL load in this same
                // WebView; otherwise the default handling decides.
                if (!TextUtils.isEmpty(url) && hit == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


            /**
             *  https 证书错误时取消加载
             * @param view
             * @param handler
             * @param error
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        // Shown before the chrome client is attached and hidden only by onProgressChanged reaching
        // 100.
        LoadingDialog.getInstance(this).showLoadingDialog();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mToolbar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.d("onProgressChanged--->url:" + view.getUrl());

                // Intermediate progress values are only logged; the dialog stays up until the page
                // reports full progress.
                if (newProgress == 100) {
                    // 网页加载完成
                    LoadingDialog.getInstance(XiaMenBrowserActivity.this).hideLoadingDialog();
                }
            }
        });
    }

    /**
     * Its methods are called by page script on a WebView background thread, not the UI thread, and
     * they start the next activity from there.
     */
    private class OnBackJavaScriptInterface {

        OnBackJavaScriptInterface() {
        }

        /**
         * 厦门银行。(0：成功  1：失败)
         */
        @JavascriptInterface
        public void xiamenAction(int status, String flag) {
            Intent intent = new Intent();
            // A null flag throws NullPointerException at this equals call. An unknown flag matches
            // no branch, so the screen stays open. Status 0 means success and any other value
            // means failure: for example xiamenAction(0, "WITHDRAW") sends TAKE_OUT_SUCCESS, while
            // xiamenAction(1, "WITHDRAW") sends TAKE_OUT_FAIL.
            if (flag.equals("PERSONAL_REGISTER_EXPAND")) {  /* 厦门银行资产存管页面 开户*/
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.OPEN_SUCCESS : XiaMenEnum.FAIL_SUCCESS);
                openResultPage(intent);
            } else if (flag.equals("RECHARGE")) {  /* 充值 */
                // Recharge is the only case that returns the caller's authRecharge value together
                // with the result.
                intent.putExtra("AUTHRECHARGE", authRecharge);
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.RECHARGE_SUCCESS : XiaMenEnum.RECHARGE_FAIL);
                openResultPage(intent);
            } else if (flag.equals("WITHDRAW")) { /* 提现 */
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.TAKE_OUT_SUCCESS : XiaMenEnum.TAKE_OUT_FAIL);
                openResultPage(intent);
            } else if (flag.equals("MODIFY_MOBILE_EXPAND")) { /* 手机号变更  */
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.CHANGE_MOBILE_SUCCESS : XiaMenEnum.CHANGE_MOBILE_FAIL);
                openResultPage(intent);
            } else if (flag.equals("RESET_PASSWORD")) { /* 交易密码重置  */
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.RESET_PASSWORD_SUCCESS : XiaMenEnum.RESET_PASSWORD_FAIL);
                openResultPage(intent);
            } else if (flag.equals("PERSONAL_BIND_BANKCARD_EXPAND")) {  /*  绑卡  */
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.BIND_CARD_SUCCESS : XiaMenEnum.BIND_CARD_FAIL);
                openResultPage(intent);
            } else if (flag.equals("ACTIVATE_STOCKED_USER")) {  /* 激活  */
                intent.putExtra("RESULT", status == 0 ? XiaMenEnum.STOCKED_SUCCESS : XiaMenEnum.STOCKED_FAIL);
                openResultPage(intent);
            }
        }
    }


    /**
     * 跳转到结果页面
     */
    private void openResultPage(Intent intent) {
        // setClass keeps the RESULT (and AUTHRECHARGE) extras already put on the intent.
        intent.setClass(mThis, XiaMenResultActivity.class);
        startActivity(intent);
        // Finishing here removes the web flow from the back stack, so pressing back on the result
        // page does not reopen the bank page.
        finish();
        IntentUtil.enterAnimation(mThis);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent can time this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView that onCreate created after the base teardown has run.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the toolbar arrow. The method never calls super and returns false for every key,
        // including a back press it has already handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                IntentUtil.exitAnimation(mThis);
            }
        }
        return false;
    }

}
