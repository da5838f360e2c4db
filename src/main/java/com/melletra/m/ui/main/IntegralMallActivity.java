/*
 * Shows a screen with two pages of fragments, a sliding underline under the tabs, and the
 * account's total points. onCreate builds the pager, then loadAccount fetches the account, puts
 * its total in the header and hands the account to esunApp; onNewIntent fetches it again. Tab taps
 * and the pager's scroll callbacks both move mCurView, a bar half the screen wide whose left
 * margin marks the current page. updateIntegral lets other code push a new total into the same
 * account and label.
 */
package com.melletra.m.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.Account;
import com.melletra.m.model.Result;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.fragment.IntegralFragment0;
import com.melletra.m.ui.fragment.IntegralFragment1;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * 积分兑换中心
 */
public class IntegralMallActivity extends BaseActivity {

    //我的积分
    @InjectView(R.id.integralTextView)
    TextView mIntegralTextView;
    @InjectView(R.id.contentPager)
    ViewPager mContentPager;
    @InjectView(R.id.curView)
    View mCurView;

    /**
     * This stays null until loadAccount succeeds, yet updateIntegral dereferences it.
     */
    private Account account;

    /**
     * setupPager fills this list and FragAdapter reads it directly, so its size is the pager's
     * page count.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;

    /**
     * Created in setupPager only when still null.
     */
    private IntegralFragment0 firstFragment;
    private IntegralFragment1 secondFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_mall);
        ButterKnife.inject(this);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#FF5A28"));

        // setupPager must follow inject because it sizes mCurView and fills mContentPager.
        setupPager();
        loadAccount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returning to this instance through a new intent re-fetches the account, so the header
        // shows the current total.
        loadAccount();
    }

    @OnClick({R.id.left, R.id.leftIcon})
    public void onLeftClick() {
        finish();
        IntentUtil.exitAnimation(IntegralMallActivity.this);
    }

    @OnClick(R.id.earnIntegralTextView)
    public void onEarnIntegralClick() {
        Intent intent = new Intent();
        intent.setClass(this, BaseBrowserActivity.class);
        intent.putExtra("WEBURL", Api.getMyInviteUrl());
        intent.putExtra("TITLENAME", "邀请好友拿好礼");
        startActivity(intent);
        IntentUtil.enterAnimation(IntegralMallActivity.this);
    }

    @OnClick(R.id.recordIntegralTextView)
    public void onRecordIntegralClick() {
        Intent intent = new Intent();
        // The total is passed only once an account has loaded; otherwise the extra is null.
        intent.putExtra("PROFIT", account != null ? account.getTotalpoints() : null);
        intent.setClass(this, IntegralRecord2Activity.class);
        startActivity(intent);
        IntentUtil.enterAnimation(IntegralMallActivity.this);
    }

    private void setupPager() {
        // The bar is half of ViewUtil.getScreenWidth's value, one slot per tab. For example, 1080 gives a
        // 540-wide bar whose second slot starts at leftMargin 540.
        int w = ViewUtil.getScreenWidth(IntegralMallActivity.this) / 2;
        int h = DisplayUtils.dip2px(this, 2);
        mCurView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
        if (firstFragment == null) {
            firstFragment = new IntegralFragment0();
        }
        if (secondFragment == null) {
            secondFragment = new IntegralFragment1();
        }
        fragmentManager = getSupportFragmentManager();
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        FragAdapter adapter = new FragAdapter(fragmentManager, fragments);
        mContentPager.setAdapter(adapter);
        // With a limit of 2 and only two pages, both fragments stay attached once created.
        mContentPager.setOffscreenPageLimit(2);
        // selectedPage is kept between callbacks because the scroll callbacks do not report the
        // selected page themselves.
        mContentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int selectedPage;

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a page is being dragged, the bar follows half the scroll offset. For
                // example, positionOffsetPixels 400 gives leftMargin 200.
                if (positionOffset != 0 && positionOffsetPixels != 0) {
                    updateCursor(positionOffsetPixels / 2, false, selectedPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The bar is placed by selectedPage as onPageSelected last stored it.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    updateCursor(0, true, selectedPage);
                }
            }
        });
    }

    /**
     * Builds fresh layout params on each call. With isFinish it snaps to margin w for page 1 and
     * to 0 for any other index; otherwise the given pixel offset becomes the margin.
     */
    private void updateCursor(int positionOffsetPixels, boolean isFinish, int selectedPage) {
        int w = ViewUtil.getScreenWidth(getApplicationContext()) / 2;
        int h = DisplayUtils.dip2px(getApplicationContext(), 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);

        if (isFinish) {
            if (selectedPage == 1) {
                params.leftMargin = w;
            } else {
                params.leftMargin = 0;
            }

        } else {
            params.leftMargin = positionOffsetPixels;
        }
        mCurView.setLayoutParams(params);
    }

    @OnClick(R.id.tab01Layout)
    public void onTab01LayoutOnClick() {
        // Tab taps only change the pager page; the bar then moves through the pager's callbacks.
        mContentPager.setCurrentItem(0);
    }

    @OnClick(R.id.tab02Layout)
    public void onTab02LayoutOnClick() {
        mContentPager.setCurrentItem(1);
    }

    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        /**
         * Keeps the caller's list itself rather than a copy, so getItem and getCount reflect that
         * list. titles starts empty.
         */
        public FragAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
            this.titles = new ArrayList<String>();
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }

    public void loadAccount() {
        // mLoadingDialog may be null, so both show and hide are guarded.
        if(mLoadingDialog!=null) {
            mLoadingDialog.showLoadingDialog();
        }
        Api.getAccountRequest request = new Api.getAccountRequest();
        request.setResponseListener(new ClientResponseListener(this) {

            @Override
            public boolean onResponse(VolleyError error, Object response) {
                Result<Account> result = (Result<Account>) response;
                return handleAccountResponse(error, result);
            }

            public boolean handleAccountResponse(VolleyError error, Result<Account> result) {
                if(mLoadingDialog!=null) {
                    mLoadingDialog.hideLoadingDialog();
                }
                // Only a response without an error replaces the account, the label and esunApp's
                // copy; errors leave the earlier values in place.
                if(error == null) {
                    account = result.getResults();
                    mIntegralTextView.setText(account.getTotalpoints());
                    esunApp.setAccount(account);
                }
                return false;
            }

        });
        VolleyManager.addRequest(this, request);
    }

    /**
     * Writes the new total into the loaded account and into the header label.
     */
    public void updateIntegral(String totalpoints) {
        account.setTotalpoints(totalpoints);
        mIntegralTextView.setText(totalpoints);
    }
}
