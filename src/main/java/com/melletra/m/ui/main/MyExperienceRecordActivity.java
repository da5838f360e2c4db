/*
 * Shows experience-fund investment records as two swipeable tabs, holdings and settled, each
 * backed by its own fragment. onCreate injects the views, sets up the toolbar so that a click
 * closes the screen, and then builds the pager and tab strip. The static bindRecord fills a status
 * label and a date label from one record and needs no activity instance.
 */
package com.melletra.m.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.melletra.m.R;
import com.melletra.m.model.MyBallotRecord;
import com.melletra.m.tools.DateUtils;
import com.melletra.m.tools.IntentUtil;
import com.melletra.m.ui.base.BaseActivity;
import com.melletra.m.ui.fragment.ExBallotHoldFragment;
import com.melletra.m.ui.fragment.ExBallotSettleFragment;
import com.melletra.m.widget.SlidingTabStrip;
import com.melletra.m.widget.Toolbar;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class MyExperienceRecordActivity extends BaseActivity {
    @InjectView(R.id.contentPager)
    ViewPager mContentPager;
    @InjectView(R.id.tabs)
    SlidingTabStrip mSlidingTabStrip;
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_investment);
        ButterKnife.inject(this);
        PushAgent.getInstance(this).onAppStart();
        mToolbar.setTitle("体验金投资");
        mToolbar.setLeftMenu(R.mipmap.ic_arrow_left_black);
        // Any toolbar click closes the screen, because the clicked view's id is not checked.
        mToolbar.setOnToolarSelectListener(new Toolbar.OnToolarSelectListener() {
            @Override
            public void onToolarClick(View view) {
                MyExperienceRecordActivity.this.finish();
                IntentUtil.exitAnimation(MyExperienceRecordActivity.this);
            }
        });
        setupPagerAndTabs();
    }

    private void setupPagerAndTabs() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new ExBallotHoldFragment());
        fragments.add(new ExBallotSettleFragment());
        // Fragment order sets tab order: position 0 is the hold fragment titled 持有中 and position 1
        // is the settle fragment titled 已结清.
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        mContentPager.setAdapter(adapter);
        // The strip is bound only after the pager has its adapter.
        mSlidingTabStrip.setViewPager(mContentPager);
        mSlidingTabStrip.setIndicatorColorResource(R.color.invest_tomato_color);
    }

    public class FragAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        /**
         * Titles are indexed by the same position as fragments, so both lists must keep the same
         * length and order; a third fragment without a title would make getPageTitle(2) throw.
         */
        private List<String> titles;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            titles = new ArrayList<String>();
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

    public static void bindRecord(MyBallotRecord record, TextView appState, TextView dateText) {
        // States 2, 3 and 4 all read 计息中 and any other state reads 已结清. getState and
        // getIS_COMPLETE must be non-null, because equals is called on them.
        appState.setText(record.getState().equals("2") ? "计息中" : (record.getState().equals("3") || record.getState().equals("4")) ? "计息中" : "已结清");
        // Completed records show the repayment date, or only the label when REPAY_DATE is null;
        // other records show the predicted due date. Both dates are formatted as yyyy-MM-dd.
        if (record.getIS_COMPLETE().equals("1")) {
            dateText.setText("回款日:"+(record.getREPAY_DATE() == null ? "" : DateUtils.formatDate(record.getREPAY_DATE(), "yyyy-MM-dd")));
        } else {
            dateText.setText("到期日:" + DateUtils.formatDate(record.getPredictdate(), "yyyy-MM-dd"));
        }
    }
}
