/*
 * Lets page indices passed in be shifted by an offset and page indices read back be folded down
 * again. A cycling InfinitePagerAdapter can then start far from page zero and be swiped both ways,
 * while callers keep seeing small indices.
 */
package com.melletra.m.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可无限滚动的ViewPager, 而指针位置保持不变
 */
public class InfiniteViewPager extends ViewPager {

	public InfiniteViewPager(Context context) {
		super(context);
	}

	public InfiniteViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// Goes through the overridden setCurrentItem, so page 0 lands on the offset page: a
		// cycling adapter with a real count of 4 starts at page 400.
		setCurrentItem(0);
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// With no adapter or no pages the index is passed through unchanged. Otherwise item 7 on a
		// plain five-page adapter becomes 7 % 5 = 2, and a cycling adapter also adds realCount *
		// 100.
		if (getAdapter() == null || getAdapter().getCount() == 0) {
			super.setCurrentItem(item, smoothScroll);
		} else {
			super.setCurrentItem(
					item % getAdapter().getCount() + getOffsetAmount(),
					smoothScroll);
		}
	}

	@Override
	public int getCurrentItem() {
		if (getAdapter().getCount() == 0) {
			return super.getCurrentItem();
		}
		// Folds the raw index back to a real page, e.g. raw 401 with a real count of 4 gives 1.
		if (getAdapter() instanceof InfinitePagerAdapter) {
			return super.getCurrentItem()
					% ((InfinitePagerAdapter) getAdapter()).getRealCount();
		}
		return super.getCurrentItem();
	}

	/**
	 * 起始偏移量, 使可循环的页面能向两侧滑动
	 */
	private int getOffsetAmount() {
		if (getAdapter().getCount() == 0) {
			return 0;
		}
		if (getAdapter() instanceof InfinitePagerAdapter) {
			InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
			// Zero unless the adapter cycles, so a non-cycling adapter keeps ordinary indices.
			return !infAdapter.isViewNeedCycle() ? 0
					: infAdapter.getRealCount() * 100;
		} else {
			return 0;
		}
	}
}
