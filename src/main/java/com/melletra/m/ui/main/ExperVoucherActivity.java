/*
 * Shows the user's trial-fund vouchers in three swipeable tabs (available, used and expired), but
 * only once a logged-in user is known. onCreate sets up the toolbar, then either fills the pager
 * at once or opens LoginActivity for a result. If the pager was not filled there, it is filled
 * later by onActivityResult, by the login broadcast receiver or by onResume, whichever first sees
 * a logged-in user. The receiver and the event listener registered in onCreate are both released
 * in onDestroy.
 */
package com.melletra.m.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.Api;
import com.melletra.m.R;
import com.melletra.m.model.User;
import com.melletra.m.provider.toolbox.UserCache;
import com.melletra.m.tools.Event;
import com.melletra.m.tools.EventListener;
import com.melletra.m.tools.EventManager;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.base.BaseBrowserActivity;
import com.melletra.m.ui.fragment.ExVoucherNoUseFragment;
import com.melletra.m.ui.fragment.ExVoucherOverFragment;
import com.melletra.m.ui.fragment.ExVoucherUsedFragment;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:体验金
 */
public class ExperVoucherActivity extends BaseActivity implements EventListener {
      @InjectView(R.id.toolbar)
      Toolbar mToolbar;
      @InjectView(R.id.contentPager)
      ViewPager mContentPager;
      @InjectView(R.id.tabs)
      SlidingTabStrip mSlidingTabStrip;
      /**
       * Kept as fields so that onDestroy unregisters the same receiver instance that onCreate
       * registered.
       */
      MyReceiver receiver;
      IntentFilter filter;
      /**
       * Set only by loadVoucherFragments; onResume reads it so that it does not rebuild a pager
       * that is already filled.
       */
      private boolean dataLoaded = false;

      @Override
      protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_voucher);
            ButterKnife.inject(this);
            // Pairs with the unregister in onDestroy, so onEvent can close this screen for as long
            // as it exists.
            EventManager.getInstance().register(this);
            PushAgent.getInstance(this).onAppStart();//统计集成
            setupToolbar();
            //未登陆 先登陆 再进来
            User user = UserCache.getUser(this);
            if (UserCache.isLoggedIn(user)) {
                  loadVoucherFragments();
            } else {
                  // Keeps a second login screen from opening when one is already running; in that
                  // case the pager stays empty until onResume or the login broadcast finds a
                  // logged-in user.
                  if (!IntentUtil.isActivityRunning(ExperVoucherActivity.this, LoginActivity.class)) {
                        Intent intent = new Intent();
                        // The extra value 2 is passed on to LoginActivity unchanged; request code
                        // 0 is what onActivityResult matches on.
                        intent.putExtra("LOGINTYPERESULT", 2);
                        intent.setClass(ExperVoucherActivity.this, LoginActivity.class);
                        startActivityForResult(intent, 0);
                        IntentUtil.enterAnimation(ExperVoucherActivity.this);
                  }
            }

            // Registered whether or not the user was already logged in, so any later login
            // broadcast runs loadVoucherFragments again.
            receiver = new MyReceiver();
            filter = new IntentFilter("com.ealicai.android.LOGIN_ACTION");
            registerReceiver(receiver, filter);

      }

      /**
       * Builds a new adapter over three new fragments and attaches it to the pager and the tab
       * strip; this fragment order must match the title order in FragAdapter, because both are
       * looked up by the same position.
       */
      private void loadVoucherFragments() {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(new ExVoucherNoUseFragment());// 可用体验金
            fragmentList.add(new ExVoucherUsedFragment());// 已使用体验金
            fragmentList.add(new ExVoucherOverFragment());// 已过期体验金
            FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragmentList);
            mContentPager.setAdapter(adapter);
            mSlidingTabStrip.setViewPager(mContentPager);
            mSlidingTabStrip.setIndicatorColorResource(R.color.tomato);
            dataLoaded = true;
      }

      private void setupToolbar() {
            mToolbar.setTitle("体验金");
            mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
            mToolbar.setRightMenu(R.mipmap.ic_problem);
            mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
                  @Override
                  public void onToolarClick(View view) {
                        // The left icon closes the screen with the exit animation; any other
                        // toolbar click, such as the right help icon, opens the usage guide.
                        if (view.getId() == R.id.leftIcon) {
                              finish();
                              IntentUtil.exitAnimation(ExperVoucherActivity.this);
                        } else {
                              showUsageGuide();
                        }
                  }
            });
      }

      /**
       * 体验金使用说明
       */

      public void showUsageGuide() {
            Intent intent = new Intent();
            intent.putExtra("WEBURL", Api.getSampleMoneyUrl());
            intent.putExtra("TITLENAME", "使用说明");
            intent.setClass(this, BaseBrowserActivity.class);
            startActivity(intent);
            IntentUtil.enterAnimation(this);
      }

      @Override
      public void onResume() {
            super.onResume();
            MobclickAgent.onResume(this);

            // Fills the pager the first time the screen resumes with a logged-in user; once
            // dataLoaded is true, this check does nothing.
            if(!dataLoaded && UserCache.isLoggedIn(UserCache.getUser(this))){
                  loadVoucherFragments();
            }

      }

      @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            User user = UserCache.getUser(this);
            // Results for any other request code are ignored. For code 0, the vouchers load only
            // when an Intent came back and the cache holds a logged-in user; otherwise this screen
            // closes.
            if (requestCode == 0) {
                  if (data != null && UserCache.isLoggedIn(user)) {
                        loadVoucherFragments();
                  } else {
                        finish();
                  }
            }
      }

      @Override
      public void onEvent(Event event) {
            // Only event type 0 is acted on, and it finishes this activity; all other types are
            // ignored.
            switch (event.getType()) {
                  case 0:
                        finish();
                        break;
                  default:
                        break;
            }
      }

      @Override
      public void onPause() {
            super.onPause();
            MobclickAgent.onPause(this);
      }

      @Override
      protected void onDestroy() {
            super.onDestroy();
            // Releases the receiver and the event listener that onCreate registered, so neither
            // keeps pointing at the destroyed activity.
            unregisterReceiver(receiver);
            EventManager.getInstance().unregister(this);
      }


      /**
       * viewpager适配器
       */
      public class FragAdapter extends FragmentPagerAdapter {
            private List<Fragment> fragments;
            /**
             * Holds three fixed titles, so getPageTitle works only for positions 0 to 2. For
             * example, position 1 gives the used-vouchers fragment from getItem and "已使用" from
             * getPageTitle.
             */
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


      class MyReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                  // Compares against the same action string used to build the filter, so only that
                  // broadcast reaches loadVoucherFragments.
                  if (intent.getAction().equals("com.ealicai.android.LOGIN_ACTION")) {
                        loadVoucherFragments();
                  }
            }
      }


}
