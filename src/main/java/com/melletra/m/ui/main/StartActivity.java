/*
 * Runs the splash screen. It records the screen size, reads whether the guide should show, and
 * fetches an opening ad and the server config while a Handler drives the timing. Two seconds after
 * onCreate, a check message picks the route: the guide after two more seconds, the main screen
 * three seconds after an ad is shown, or the main screen at once. The ad response and the Picasso
 * image load race with that check, so the adShown and adImageLoaded flags together decide when the
 * skip button appears. Clicks on the ad or the skip button cancel the pending main-screen message.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.Config;
import com.melletra.m.model.OpenAdModel;
import com.melletra.m.model.OpenAdWapperModel;
import com.melletra.m.model.Result;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.VersionUtils;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.squareup.picasso.Picasso;

/**
 * 显示app启动画面
 */
public class StartActivity extends BaseActivity {
    @InjectView(R.id.openImageView)
    ImageView openImageView;
    @InjectView(R.id.defalutImageView)
    ImageView defalutImageView;
    @InjectView(R.id.jumpLinearLayout)
    LinearLayout jumpLinearLayout;


    private final int MSG_START_MAIN = 1000;
    private final int MSG_START_GUIDE = 1001;
    private final int MSG_CHECK_AD = 1002;
    private final int MSG_UNUSED = 1003;

    /**
     * MAIN_DELAY_MS is how long a shown ad stays up. GUIDE_DELAY_MS serves both as the first wait
     * before the ad check and as the wait before the guide opens.
     */
    private final long MAIN_DELAY_MS = 3000;
    private final long GUIDE_DELAY_MS = 2000;


    private boolean needGuide;

    /**
     * The check message sets adShown and the Picasso callback sets adImageLoaded, both on the main
     * thread. Whichever runs second makes the skip button visible, so the button appears only once
     * the ad is both visible and loaded.
     */
    private boolean adShown;

    private boolean adImageLoaded;


    /**
     * Stays null until the ad request succeeds. The check message treats null the same as an empty
     * list and goes straight to main.
     */
    private OpenAdWapperModel openAdWrapper;


    /**
     * A Handler built without a Looper argument uses the creating thread's Looper, so every route
     * decision and view change here runs on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_MAIN:
                    // 进入MainActivity
                    startActivityAndFinish(StartActivity.this, MainActivity.class);
                    break;

                case MSG_START_GUIDE:
                    // 进入GuideActivity
                    startActivityAndFinish(StartActivity.this, GuideActivity.class);
                    break;

                case MSG_CHECK_AD:
                    // Example: with needGuide false and a two-item ad list present at the 2000 ms
                    // check, the ad is shown and main is scheduled for 5000 ms after onCreate. If
                    // the list is empty or has not arrived yet, main starts at once.
                    if (!needGuide) {
                        // 获取广告成功
                        if (openAdWrapper != null && openAdWrapper.getOpeningAdList().size() > 0) {
                            //显示广告
                            defalutImageView.setVisibility(View.GONE);
                            openImageView.setVisibility(View.VISIBLE);
                            adShown = true;

                            //延迟跳转到首页
                            if (adImageLoaded) {
                                jumpLinearLayout.setVisibility(View.VISIBLE);
                            }

                            handler.sendEmptyMessageDelayed(MSG_START_MAIN, MAIN_DELAY_MS);
                        } else {
                            handler.sendEmptyMessage(MSG_START_MAIN);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_START_GUIDE, GUIDE_DELAY_MS);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.inject(this);
        initDisplay();
        // 延时进入程序
        handler.sendEmptyMessageDelayed(MSG_CHECK_AD, GUIDE_DELAY_MS);
        loadOpeningAd();
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message so that no delayed route fires after the screen is gone, for
        // example when the user leaves during the wait.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 取屏幕信息，并读取是否需要显示引导页
     */
    private void initDisplay() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        EsunApplication.screenWidth = width;
        EsunApplication.screenHeight = height;
        // Read before the check message is queued, so the route decision always sees the stored
        // value.
        needGuide = VersionUtils.getBoolean(this, "isNeedGuide", true);
    }

    /**
     * Starts clazz, finishes the current screen and plays the enter animation. Every caller here
     * passes this activity, which is what makes the cast valid.
     */
    private void startActivityAndFinish(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        ((Activity) context).finish();
        IntentUtil.enterAnimation(this);
    }


    /**
     * On error nothing is stored, so the later check message finds no ad and routes to main.
     */
    public void loadOpeningAd() {
        Api.getOpeningAd openingAdRequest = new Api.getOpeningAd();
        openingAdRequest.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object target) {
                return handleResult(error, (Result<OpenAdWapperModel>) target);
            }

            public boolean handleResult(VolleyError error, Result<OpenAdWapperModel> result) {
                if (error == null) {
                    // Stored before showing, so that the check message and onClick read the same
                    // list.
                    openAdWrapper = result.getResults();
                    showOpeningAd(openAdWrapper);
                }
                return false;
            }
        });
        VolleyManager.getInstance(this).addRequest(openingAdRequest);
    }

    /**
     * Loads only the first ad's image into openImageView, fitted to the view, and returns whether
     * the list had any entry. The image stays hidden until the check message makes it visible.
     */
    public boolean showOpeningAd(OpenAdWapperModel openAdWrapper) {
        boolean adExists = false;
        if (openAdWrapper.getOpeningAdList().size() > 0) {
            OpenAdModel openAdModel = (OpenAdModel) openAdWrapper.getOpeningAdList().get(0);
            Picasso.with(this).load(openAdModel.getIMAGE_URL()).fit().into(openImageView, new com.squareup.picasso.Callback() {

                @Override
                public void onError() {

                }

                @Override
                public void onSuccess() {
                    adImageLoaded = true;
                    if (adShown) {
                        jumpLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            adExists = true;
        }
        return adExists;
    }

    /**
     * Reports an ad click with the given type and id. The response is ignored for both success and
     * error.
     */
    public void sendClickNum(String Apptype, String imagesriD) {
        final Api.setClickNumToRedis getnew = new Api.setClickNumToRedis(Apptype, imagesriD);
        getnew.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object target) {
                return handleResult(error, (Result<String>) target);
            }

            public boolean handleResult(VolleyError error, Result<String> result) {
                return false;
            }

        });
        VolleyManager.addRequest(this, getnew);
    }


    /**
     * On success, copies the config strings into a private preferences file and passes two values
     * to esunApp. commit writes the file synchronously before returning.
     */
    private void loadConfig() {
        final Api.getConfigRequest getConfig = new Api.getConfigRequest();
        getConfig.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object target) {
                return handleResult(error, (Result<Config>) target);
            }

            public boolean handleResult(VolleyError error, Result<Config> result) {
                if (error == null) {
                    Config config = result.getResults();
                    SharedPreferences.Editor editor = StartActivity.this.getSharedPreferences(
                            "Ealicai", 0).edit();
                    editor.putString("voucher_min_amount", config.getVoucher_min_amount());
                    editor.putString("withdraw_fee", config.getWithdraw_fee());
                    editor.putString("voucher_ratio", config.getVoucher_ratio());
                    editor.putString("min_recharge", config.getMin_recharge());
                    editor.putString("min_withdraw", config.getMin_withdraw());
                    editor.putString("withdraw_rate", config.getWithdraw_rate());
                    editor.putString("is_has_activity", config.getIs_has_activity());
                    editor.putString("activity_url", config.getActivity_url());
                    editor.putString("activity_name", config.getActivity_name());
                    esunApp.setToloanIsAudit(config.getP2p_toloan_isaudit());
                    esunApp.setToloanRepayWay(config.getP2p_toloan_repayway());
                    editor.commit();
                }
                return false;
            }

        });
        VolleyManager.addRequest(this, getConfig);
    }

    @OnClick({R.id.openImageView, R.id.jumpLinearLayout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openImageView:
                // Every click on the ad is counted. The ad page opens only when its URL is
                // non-empty; in that case the pending main message is removed so it cannot replace
                // the browser, and this screen finishes. With an empty URL the timer keeps
                // running.
                if (openAdWrapper.getOpeningAdList().size() > 0) {
                    OpenAdModel model = (OpenAdModel) openAdWrapper.getOpeningAdList().get(0);
                    sendClickNum("4", model.getID());
                    Intent temp = new Intent();
                    temp.putExtra("TITLENAME", model.getIMAGE_NAME());
                    temp.putExtra("WEBURL", model.getACTIVITY_URL());
                    temp.putExtra("IS_FROM_AD", true);

                    if (!TextUtils.isEmpty(model.getACTIVITY_URL())) {
                        handler.removeMessages(MSG_START_MAIN);
                        temp.setClass(this, BaseBrowserActivity.class);
                        startActivity(temp);
                        finish();
                    }
                }
                break;
            case R.id.jumpLinearLayout:
                // 进入首页
                handler.removeMessages(MSG_START_MAIN);
                handler.sendEmptyMessage(MSG_START_MAIN);
                break;
        }
    }
}
