/*
 * Hosts a row of tab buttons and a ScllorTabView indicator inflated from one layout, filled from a
 * ViewPager's adapter or from a plain title array. With a pager, tab clicks move the indicator and
 * the pager, and pager scrolls and selections move the indicator and check the matching button.
 * Either setViewPager or init must run before use. Each fills the buttons, sizes the indicator and
 * checks the first tab.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melletra.m.R;

public class SlidingTabStrip extends FrameLayout implements
		View.OnClickListener {
	/**
	 * Holds the ViewPager itself; whether it is null decides if counts and titles come from its
	 * adapter or from mTitles.
	 */
	private ViewPager mAdapter;
	private ScllorTabView mScllorTabView;
	private Context mContext;
	private LinearLayout mMenuTags;
	// 默认颜色
	private Integer mTextColorId = R.color.tomato;
	private String[] mTitles;
	private int mCount = 0;
	private int textColor;
	ColorStateList csl;
	ColorStateList cs2;

	public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.inc_sliding_strip, null);
		mMenuTags = (LinearLayout) view.findViewById(R.id.menuTags);
		mScllorTabView = (ScllorTabView) view.findViewById(R.id.curView);

		addView(view);
	}

	public SlidingTabStrip(Context context) {
		this(context, null);
	}

	public SlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setViewPager(ViewPager adapter) {

		mAdapter = adapter;
		// Replaces any listener the pager already had.
		mAdapter.setOnPageChangeListener(new NavigationPageChangeListener());
		initData();
		initCur();
		// The menu layout must hold at least as many children as there are pages, and child 0 must
		// be a RadioButton for the cast below.
		mScllorTabView.setCurrentNum(0);
		((RadioButton) mMenuTags.getChildAt(0)).setChecked(true);

	}
	/**
	 * Used without a pager; the array must have at least one title and no more than the layout's
	 * children.
	 */
	public void init( String[] mTitles){
		this.mTitles=mTitles;
		mCount=mTitles.length;
		initData();
		mScllorTabView.setTabNum(mCount);
		mScllorTabView.setCurrentNum(0);
		((RadioButton) mMenuTags.getChildAt(0)).setChecked(true);
	}

	private class NavigationPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// arg0 is the left visible page and arg1 its scroll fraction from 0 to 1, which map
			// straight onto the indicator's index and offset.
			mScllorTabView.setOffset(arg0, arg1);
		}

		@Override
		public void onPageSelected(int arg0) {
			((RadioButton) mMenuTags.getChildAt(arg0)).setChecked(true);
		}

	}

	public void setIndicatorColorResource(final Integer colorResourceId) {
		mTextColorId = colorResourceId;
		// The one resource id serves as both colours; getColorStateList throws
		// Resources.NotFoundException for an id it cannot resolve.
		mScllorTabView.setSelectedColor(mTextColorId, mTextColorId);
		textColor = mTextColorId;

		Resources res = mContext.getResources();
		
		csl= res.getColorStateList(textColor);
		cs2=res.getColorStateList(R.color.black);
		
		
	}

	@Override
	public void onClick(View v) {
		// The tag is the tab index set in initData; a view without an Integer tag fails here.
		int endTag = (Integer) v.getTag();
		mScllorTabView.setCurrentNum(endTag);
		if (null != mAdapter) {
			// The smooth scroll sends onPageScrolled calls that carry the indicator across.
			mAdapter.setCurrentItem(endTag, true);
		}
	}

	/**
	 * 初始化tablayout
	 */
	private void initData() {
		int count;
		if (null != mAdapter) {
			count = mAdapter.getAdapter().getCount();
		} else {
			count = mCount;
		}

		// The row's total weight equals the tab count.
		mMenuTags.setWeightSum(count);
		for (int i = 0; i < count; i++) {
			// Cast to TextView, so RadioButton children fit.
			TextView rb = (TextView) mMenuTags.getChildAt(i);
			rb.setTag(i);
			rb.setOnClickListener(this);
			if (null != mAdapter) {
				rb.setText(mAdapter.getAdapter().getPageTitle(i));
			}else{
				rb.setText(mTitles[i]);
			}
			
		}
	}

	private void initCur() {
		// Needs a pager with an adapter, so it is only reached from setViewPager.
		int count = mAdapter.getAdapter().getCount();
		mScllorTabView.setTabNum(count);

	}
}
