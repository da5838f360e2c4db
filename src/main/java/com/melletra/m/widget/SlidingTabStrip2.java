/*
 * Same tab strip pattern using RadioButtonView children, which can show a number badge, and a
 * ScllorTabView2 indicator. Tabs are labelled from a ViewPager's adapter or from a title array.
 * setTabMenuColor keeps exactly the chosen tab checked among the first count children. Tabs 1 and
 * 2 carry badge counts set from outside. Clicks, scrolls and selections keep indicator, pager and
 * checked state in step.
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

import com.melletra.m.R;
import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.ViewUtil;

public class SlidingTabStrip2 extends FrameLayout implements
		View.OnClickListener {
	private ViewPager mAdapter;
	private ScllorTabView2 mScllorTabView;
	private Context mContext;
	private LinearLayout mMenuTags;
	// 默认颜色
	private Integer mTextColorId = R.color.white;
	private String[] mTitles;
	private int mCount = 0;
	private int textColor;
	private int mScllorTabMarginLeft = 0;
	ColorStateList csl;
	ColorStateList cs2;

	public SlidingTabStrip2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.inc_sliding_strip2, null);
		mMenuTags = (LinearLayout) view.findViewById(R.id.menuTags);
		mScllorTabView = (ScllorTabView2) view.findViewById(R.id.curView);

		addView(view);
	}

	public SlidingTabStrip2(Context context) {
		this(context, null);
	}

	public SlidingTabStrip2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setViewPager(ViewPager adapter) {

		mAdapter = adapter;
		mAdapter.setOnPageChangeListener(new NavigationPageChangeListener());
		initData();
		initCur();
		
		mScllorTabView.setCurrentNum(0);
		// Clears the check on every other tab; the first tab's badge is then hidden.
		setTabMenuColor(0);
		RadioButtonView radioButton = (RadioButtonView) mMenuTags.getChildAt(0);
		radioButton.setChecked(true);
		radioButton.hideNumber();

	}

	/**
	 * For use without a pager; the array must be non-empty and fit the layout's children.
	 */
	public void init(String[] mTitles) {
		this.mTitles = mTitles;
		mCount = mTitles.length;
		initData();
		mScllorTabView.setTabNum(mCount);
		mScllorTabView.setCurrentNum(0);
		RadioButtonView radioButton = (RadioButtonView) mMenuTags.getChildAt(0);
		radioButton.setChecked(true);
		radioButton.hideNumber();
	}

	private class NavigationPageChangeListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			mScllorTabView.setOffset(arg0, arg1);
		}

		@Override
		public void onPageSelected(int arg0) {
			RadioButtonView radioButton = (RadioButtonView) mMenuTags
					.getChildAt(arg0);
			radioButton.setChecked(true);

			// Runs the full loop so tabs other than arg0 lose their check.
			setTabMenuColor(arg0);
		}

	}

	/**
	 * 设置tab菜单颜色
	 * 
	 * @param position
	 */
	private void setTabMenuColor(int position) {
		// For example, count 3 and position 1 leave children 0 and 2 unchecked and child 1
		// checked.
		int count;
		if (null != mAdapter) {
			count = mAdapter.getAdapter().getCount();
		} else {
			count = mCount;
		}

		for (int i = 0; i < count; i++) {
			RadioButtonView rb = (RadioButtonView) mMenuTags.getChildAt(i);
			if (i == position) {
				rb.setChecked(true);
			} else {
				rb.setChecked(false);
			}
		}
	}

	public void setIndicatorColorResource(final Integer colorResourceId) {
		mTextColorId = colorResourceId;
		mScllorTabView.setSelectedColor(mTextColorId, mTextColorId);
		textColor = mTextColorId;

		Resources res = mContext.getResources();

		csl = res.getColorStateList(textColor);
		// Unlike SlidingTabStrip, the second list is white.
		cs2 = res.getColorStateList(R.color.white);

	}

	/**
	 * Unlike onClick, this also updates the checked tabs at once, and scrolls the pager smoothly.
	 */
	public void setScllorCurrentNum(int position) {
		mScllorTabView.setCurrentNum(position);
		if (null != mAdapter) {
			mAdapter.setCurrentItem(position, true);
		}
		setTabMenuColor(position);
	}

	@Override
	public void onClick(View v) {
		int endTag = (Integer) v.getTag();
		mScllorTabView.setCurrentNum(endTag);
		if (null != mAdapter) {
			mAdapter.setCurrentItem(endTag, true);
		}
	}

	/**
	 * Badges child 1; a count of zero or less hides it, and the layout needs at least two
	 * children.
	 */
	public void setYiCaiNumber(int yiCaiCount) {
		RadioButtonView radioButton = (RadioButtonView) mMenuTags.getChildAt(1);
		if (yiCaiCount > 0) {
			radioButton.showNumber(yiCaiCount);
		} else {
			radioButton.hideNumber();
		}
	}

	/**
	 * Same rule for child 2, which needs at least three children.
	 */
	public void setHeCaiNumber(int heCaiCount) {
		RadioButtonView radioButton = (RadioButtonView) mMenuTags.getChildAt(2);
		if (heCaiCount > 0) {
			radioButton.showNumber(heCaiCount);
		} else {
			radioButton.hideNumber();
		}
	}

	public void onClick(int position) {

		int endTag = position;
		mScllorTabView.setCurrentNum(endTag);
		if (null != mAdapter) {
			// Jumps without animation; checked state is left to onPageSelected, which the pager
			// calls when the page changes.
			mAdapter.setCurrentItem(endTag, false);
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

		mMenuTags.setWeightSum(count);
		for (int i = 0; i < count; i++) {
			// Each child up to count must be a RadioButtonView, or the cast throws.
			RadioButtonView rb = (RadioButtonView) mMenuTags.getChildAt(i);
			rb.setTag(i);
			rb.setOnClickListener(this);
			if (null != mAdapter) {
				rb.setText(mAdapter.getAdapter().getPageTitle(i));
			} else {
				rb.setText(mTitles[i]);
			}
			rb.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rb.getMeasuredWidth();
			DisplayUtils.dip2px(mContext, 22);
			ViewUtil.getScreenWidth(mContext);
			mScllorTabMarginLeft = DisplayUtils.dip2px(mContext, 22);
		}
	}

	private void initCur() {
		int count = mAdapter.getAdapter().getCount();
		// Requires the adapter set in setViewPager.
		mScllorTabView.setTabNum(count);

	}
}
