/*
 * Shows three voucher fragment pages under a sliding tab strip, and builds them only once a user
 * is logged in. onCreate injects the views, queues a voucher request and sets up the toolbar. It
 * then either builds the tabs or, when nobody is logged in, starts LoginActivity for a result with
 * request code 0. After that, the tabs can be built from the login result in onActivityResult,
 * from the login broadcast handled by MyReceiver, or from onResume. fragmentsLoaded records
 * whether setupFragments has run.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.ResMode;
import com.melletra.m.model.Result;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.FilterParamsUtil;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.fragment.VoucherNoUseFragment;
import com.melletra.m.ui.fragment.VoucherOverFragment;
import com.melletra.m.ui.fragment.VoucherUsedFragment;
import com.melletra.m.volley.client.ClientResponseListener;
import com.melletra.m.volley.client.VolleyManager;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VoucherActivity extends BaseActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.contentPager)
    ViewPager mContentPager;

    @InjectView(R.id.tabs)
    SlidingTabStrip mSlidingTabStrip;

    /**
     * Set only by setupFragments and read by onResume, which skips building the tabs once this is
     * true.
     */
    private boolean fragmentsLoaded = false;
    MyReceiver receiver;
    IntentFilter filter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        ButterKnife.inject(this);
        // The voucher request is queued before the toolbar and login checks. Its handleResponse
        // returns false without reading the result.
        loadVouchers();

        mToolbar.setTitle("代金券");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setRightMenu(R.mipmap.ic_problem);

        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View v) {
                // The left icon finishes the activity with the exit animation. The right icon
                // opens BaseBrowserActivity with the problem-page URL and a title passed as the
                // WEBURL and TITLENAME extras.
                switch (v.getId()) {
                    case R.id.leftIcon:
                        VoucherActivity.this.finish();
                        IntentUtil.exitAnimation(VoucherActivity.this);
                        break;
                    case R.id.rightIcon:
                        Intent webIntent = new Intent();
                        webIntent.putExtra("WEBURL", Api.getProblemUrl());
                        webIntent.putExtra("TITLENAME", "代金券常见问题");
                        webIntent.setClass(VoucherActivity.this, BaseBrowserActivity.class);
                        startActivity(webIntent);
                        IntentUtil.enterAnimation(VoucherActivity.this);
                        break;
                }
            }
        });

        User user = UserCache.getUser(this);
        if (!UserCache.isLoggedIn(user)) {
            // Starts LoginActivity only when IntentUtil.isActivityRunning says it is not already
            // running. Request code 0 is the code that onActivityResult checks for.
            if(!IntentUtil.isActivityRunning(VoucherActivity.this,LoginActivity.class)){
                Intent i = new Intent();
                i.putExtra("LOGINTYPERESULT", 2);
                i.setClass(VoucherActivity.this, LoginActivity.class);
                startActivityForResult(i, 0);
                IntentUtil.enterAnimation(VoucherActivity.this);
            }
        } else {
            setupFragments();
        }
        // 登录广播接收器
        receiver = new MyReceiver();
        // Receives the login broadcast, which rebuilds the tabs. It is registered here and
        // unregistered in onDestroy.
        filter = new IntentFilter();
        filter.addAction("com.ealicai.android.LOGIN_ACTION");
        registerReceiver(receiver,filter);

        getVoucherHint();
    }

    /**
     * Reads the voucher ratio and minimum amount as strings from the "Ealicai" preferences and
     * converts both to double. A ratio of 0 returns an empty string before any division. Otherwise
     * the first number is min/ratio, rounded by DecimalFormat("0") with half-even rounding, and
     * the second is min truncated to int. For example, min 10 and ratio 0.02 give 500 and 10.
     */
    public String getVoucherHint() {
        SharedPreferences perf = getSharedPreferences("Ealicai",
                Context.MODE_PRIVATE);
        double voucher_ratio_filter=FilterParamsUtil.toDouble(perf
                .getString("voucher_ratio", "0.00"),0.00, 4);
        double voucher_min_amount_filter=FilterParamsUtil.toDouble(perf
                .getString("voucher_min_amount", "0.00"),0.00, 4);
        if (voucher_ratio_filter == 0) {
            return "";
        }
        String param = "(投" +
                Integer.parseInt(new DecimalFormat("0").format(voucher_min_amount_filter/voucher_ratio_filter))//投多少元
                + "元可使用" + (int)voucher_min_amount_filter + "元)";//使用多少元
        return param;
    }

    private void setupFragments() {
        // The fragment order matches the title order in FragAdapter, so page i pairs fragment i
        // with title i.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new VoucherNoUseFragment());
        fragments.add(new VoucherUsedFragment());
        fragments.add(new VoucherOverFragment());

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        mContentPager.setAdapter(adapter);
        // The strip is bound to the pager only after the adapter has been set, and fragmentsLoaded
        // is set last.
        mSlidingTabStrip.setViewPager(mContentPager);
        mSlidingTabStrip.setIndicatorColorResource(R.color.tomato);
        fragmentsLoaded = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Builds the tabs on resume, once logged in, if neither onCreate nor a login result has
        // done so.
        if (!fragmentsLoaded && UserCache.isLoggedIn(UserCache.getUser(this))) {
            setupFragments();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        User user = UserCache.getUser(this);
        // Only request code 0, the login launched from onCreate, is handled. A null result, or a
        // return while still logged out, finishes this screen; otherwise the tabs are built.
        if (requestCode == 0) {
            if (data != null && UserCache.isLoggedIn(user)) {
                setupFragments();
            } else {
                finish();
            }
        }
    }

    private void loadVouchers() {
        Api.lookvoucherRequest request = new Api.lookvoucherRequest();
        request.setResponseListener(new ClientResponseListener(this) {
            @Override
            public boolean onResponse(VolleyError error, Object response) {
                return handleResponse(error, (Result<ResMode>) response);
            }

            public boolean handleResponse(VolleyError error, Result<ResMode> response) {
                return false;
            }
        });
        VolleyManager.addRequest(this, request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(receiver);
    }
    /**
     * Registered in onCreate with a filter for the single login action.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.ealicai.android.LOGIN_ACTION")){
                setupFragments();
            }
        }
    }

    /**
     * Pages the given fragment list under three fixed titles. getCount follows the list size, but
     * getPageTitle indexes the three-entry title list, so the list must hold no more than three
     * fragments.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> titles;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new ArrayList<>();
            titles.add("当前可用");
            titles.add("已使用");
            titles.add("已过期");
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment
            // for that position, so the list entry is used when that page is first created.
            return fragments.get(position);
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
}
