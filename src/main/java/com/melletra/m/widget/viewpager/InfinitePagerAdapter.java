/*
 * Passes every PagerAdapter call through to the wrapped adapter, mapping positions with
 * toRealPosition. Only the count changes: page objects, titles, widths and saved state pass
 * through untouched.
 */
package com.melletra.m.widget.viewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter for InfiniteViewPager. With cycling on it reports a practically endless
 * page count and maps every page position onto the wrapped adapter's pages (position modulo the
 * real count), so the pages repeat in both directions; with cycling off it is the wrapped adapter.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    private final boolean viewNeedCycle;

    public InfinitePagerAdapter(PagerAdapter adapter, boolean viewNeedCycle) {
        this.adapter = adapter;
        this.viewNeedCycle = viewNeedCycle;
    }

    /** Number of pages of the wrapped adapter. */
    public int getRealCount() {
        return adapter.getCount();
    }

    /** Whether the pages repeat endlessly. */
    public boolean isViewNeedCycle() {
        return viewNeedCycle;
    }

    /**
     * With 3 real pages, position 7 maps to 1; with no pages the result is 0, which avoids
     * dividing by zero.
     */
    private int toRealPosition(int position) {
        int realCount = getRealCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public int getCount() {
        // An empty adapter reports 0 even with cycling on, so no endless run of empty pages
        // appears.
        if (viewNeedCycle && getRealCount() > 0) {
            return Integer.MAX_VALUE;
        }
        return getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Maps the position again, so the wrapped adapter is told the same index it created the
        // page for.
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
