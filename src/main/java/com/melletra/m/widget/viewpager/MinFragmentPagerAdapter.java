/*
 * Wraps another FragmentPagerAdapter and repeats its pages so a short list shows more pages. The
 * wrapped adapter must be given through setAdapter before any count or page is asked for.
 */
package com.melletra.m.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public class MinFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentPagerAdapter adapter;

    public MinFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }

	/**
	 * 少于4个页面时, 根据规则对页面数进行相应的扩展
	 */
    @Override
    public int getCount() {
        int result = adapter.getCount();
        if (result == 1) {
            // One page becomes 4, and 2 or 3 pages double to 4 or 6. Zero, and 4 or more, stay as
            // they are.
            result = 4;
        } else if (result == 2 || result == 3) {
            result = result * 2;
        }
        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public Fragment getItem(int position) {
        int mCount = adapter.getCount();
        if (mCount == 1) {
            return adapter.getItem(0);
        } else if (mCount == 2 || mCount == 3) {
            // Maps the inflated position back onto a real page, e.g. position 5 of a doubled
            // 3-page adapter gives page 5 % 3 = 2.
            return adapter.getItem(position % mCount);
        } else {
            return adapter.getItem(position);
        }
    }
}
