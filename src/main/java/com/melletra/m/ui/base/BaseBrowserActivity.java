/*
 * Hosts one WebView page chosen by the starting intent and keeps the toolbar, progress bar and
 * back navigation in step with it. onCreate reads the extras, wires the toolbar's left button to
 * goBack, configures the WebView and then loads the URL. The hardware back key and the optional
 * script callback go through the same goBack. goBack walks the page history first and only then
 * closes the screen, and onDestroy releases the WebView.
 */
package com.melletra.m.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.melletra.m.R;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.main.MainActivity;
import com.melletra.m.widget.Toolbar;

/**
 * In-app web page: opens the extra WEBURL under the title TITLENAME.
 * IS_FROM_AD (opened from the opening ad) makes leaving the page open MainActivity, since the
 * splash screen is gone. isHasJsCallback lets the page call back into the app (object "android").
 */
public class BaseBrowserActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "TITLENAME";
    private static final String EXTRA_URL = "WEBURL";
    private static final String EXTRA_FROM_AD = "IS_FROM_AD";
    private static final String EXTRA_JS_CALLBACK = "isHasJsCallback";

    protected Toolbar mToolbar;
    protected WebView webView;
    private ProgressBar progressBar;

    protected String pageTitle;
    protected String pageUrl;
    /**
     * Read once in onCreate; decides where goBack leads after the last page.
     */
    private boolean fromAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_browser);
        mToolbar = (Toolbar) findViewById(R.id.browser_toolbar);
        progressBar = (ProgressBar) findViewById(R.id.browser_progress);
        webView = (WebView) findViewById(R.id.browser_webview);

        Intent intent = getIntent();
        // Missing extras give null: a null title shows as empty until the page supplies one, and a
        // null or empty URL leaves the WebView blank.
        pageTitle = intent.getStringExtra(EXTRA_TITLE);
        pageUrl = intent.getStringExtra(EXTRA_URL);
        fromAd = intent.getBooleanExtra(EXTRA_FROM_AD, false);

        mToolbar.setTitle(pageTitle == null ? "" : pageTitle);
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                goBack();
            }
        });

        WebSettings settings = webView.getSettings();
        // Scripts run and pages get DOM storage; wide viewport together with overview mode scales
        // a desktop-width page to fit the screen.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links stay inside this page.
                view.loadUrl(url);
                // Returning true marks the link as handled here, so it is not handed to another
                // app.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar is visible while the page loads and hidden once progress reaches 100.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The caller's title wins; the page title is used only when none was given.
                if (TextUtils.isEmpty(pageTitle) && title != null) {
                    mToolbar.setTitle(title);
                }
            }
        });
        // The "android" object exists only when this extra is true, so pages opened without it
        // cannot call back.
        if (intent.getBooleanExtra(EXTRA_JS_CALLBACK, false)) {
            webView.addJavascriptInterface(new JsCallback(), "android");
        }

        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Steps back in the page history; on the first page closes the screen (opening MainActivity
     * when the page came from the opening ad).
     */
    protected void goBack() {
        // History comes first, so the back key steps through the pages before it leaves the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (fromAd) {
            // MainActivity is started first and this screen finishes afterwards, with the
            // transition of that start.
            startActivity(new Intent(this, MainActivity.class));
            IntentUtil.enterAnimation(this);
            finish();
        } else {
            // finish comes before exitAnimation so that the slide applies to the return to the
            // previous screen.
            finish();
            IntentUtil.exitAnimation(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 ignores the key repeats of a held back key, so holding it steps back
        // only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so the page stops and releases its
        // resources before the screen is torn down.
        webView.destroy();
        super.onDestroy();
    }

    /** Called by the page's script. */
    private class JsCallback {

        /** Leaves the page as the back key does. */
        @JavascriptInterface
        public void back() {
            // Script calls arrive on a WebView background thread, while goBack touches the WebView
            // and may finish the screen, so the call is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }
    }
}
