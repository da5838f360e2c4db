/*
 * Shows the user's ballot records as three swipeable tabs and offers a toolbar link to an
 * experience-record screen. onCreate sets the layout, injects the views through the generated
 * injector, wires the toolbar clicks, and then builds the pager. The views must be injected before
 * initTabs touches them. The static updateRecordView is independent of that flow: it fills two
 * given TextViews from a record, using the application's state map and a date line chosen by a
 * type code.
 */
package com.melletra.m.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.EsunApplication;
import com.melletra.m.R;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.fragment.BallotHoldFragment;
import com.melletra.m.ui.fragment.BallotRaiseFragment;
import com.melletra.m.ui.fragment.BallotSettleFragment;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class MyBallotRecordActivity extends BaseActivity {

    public Activity activity;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.contentPager)
    ViewPager mContentPager;
    @InjectView(R.id.tabs)
    SlidingTabStrip mSlidingTabStrip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_investment);
        ButterKnife.inject(this);
        // The anonymous toolbar listener uses this field to start and finish the screen, since its
        // own this is the listener.
        activity = this;
        mToolbar.setTitle("我的投资记录");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        mToolbar.setRightMenu("体验金");
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                // The right menu opens MyExperienceRecordActivity with the enter animation and
                // leaves this screen on the stack. The left icon closes this screen with the exit
                // animation. Any other id is ignored.
                switch (view.getId()) {
                    case R.id.right:
                        Intent intent = new Intent();
                        intent.setClass(activity, MyExperienceRecordActivity.class);
                        activity.startActivity(intent);
                        IntentUtil.enterAnimation(activity);
                        break;
                    case R.id.leftIcon:
                        activity.finish();
                        IntentUtil.exitAnimation(activity);
                        break;
                }
            }
        });
        initTabs();
    }


    private void initTabs() {
        // The order of this list sets the page order: index 0 is raise, 1 is hold and 2 is settle.
        // FragAdapter's titles are indexed the same way, so the two lists must change together.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        Fragment mfragment = new BallotRaiseFragment();
        fragmentList.add(mfragment);
        Fragment ffragment = new BallotHoldFragment();
        fragmentList.add(ffragment);
        Fragment sfragment = new BallotSettleFragment();
        fragmentList.add(sfragment);
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragmentList);
        mContentPager.setAdapter(adapter);
        mSlidingTabStrip.setViewPager(mContentPager);
        mSlidingTabStrip.setIndicatorColorResource(R.color.invest_tomato_color);
    }

    /**
     * The state label comes from the application's state map keyed by the record's state, or is
     * empty when there is no map. The second line depends on type. Type 1 gives a prefix plus the
     * formatted raise time. Type 2 gives a prefix plus the interest end date as stored. Type 3
     * gives a prefix plus the end date unless the state is "6". Any other type, or state "6" with
     * type 3, leaves the second line empty.
     */
    public static void updateRecordView(MyBallotRecord record, TextView stateTextView, TextView investTypeTextView,
                                        EsunApplication application, int type) {
        String investState = application.getStateMap() == null ? "" : (String) application.getStateMap().get(record.getState());
        String moneyholdTime = record.getmInterestEndDate();
        String raiseTime = record.getRaisetime();
        String investType = "";
        switch (type) {
            case 1:
                investType = "募集结束日:" + DateUtils.formatDate(raiseTime);
                break;
            case 2:
                investType = "到期日:" + moneyholdTime;
                break;
            case 3:
                if (!record.getState().equals("6")) {
                    // Only type 3 guards a null end date, showing just the prefix. For example,
                    // state "3" with a null date yields "回款日:".
                    investType = "回款日:" + (moneyholdTime == null ? "" : moneyholdTime);
                }
                break;
        }
        stateTextView.setText(investState);
        investTypeTextView.setText("" + investType);
    }

    /**
     * Tab适配器
     */

    public class FragAdapter extends FragmentPagerAdapter {
        /**
         * Page count follows this list, while titles are fixed at three entries. The list must
         * therefore hold at most three fragments for every page to have a title.
         */
        private List<Fragment> fragments; // 每个Fragment对应一个Page
        private List<String> titles;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new ArrayList<>();
            titles.add("募集中");
            titles.add("持有中");
            titles.add("已结清");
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
}
