/*
 * Draws one bitmap, decoded from the drawable named "ic_list_sanjiao", as a tab indicator that
 * slides sideways while pages scroll. The left edge is a fixed margin plus the tab index plus the
 * scroll fraction, times one third of the screen width. setTabNum must run before the first draw
 * so that the screen width and margin are known. setCurrentNum snaps the indicator to a tab, and
 * setOffset moves it partway and redraws.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.melletra.m.tools.DisplayUtils;
import com.melletra.m.tools.ViewUtil;
import com.melletra.m.tools.ViewUtils;

public class ScllorTabView2 extends View{
	private static final String TAG = ScllorTabView2.class
			.getSimpleName();
	private int mBeginColor;
	private int mEndColor;
	private Context mContext;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private float mWidth;
	private float mOffset;
	// 当前页
	private int mCurrentNum;
	private int margin = 0;
	private float mTabWidth;
	private int mScllorTabMarginLeft = 0;
	private int mTabNum;
	private Bitmap bitmap;
	public ScllorTabView2(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.mContext = context;
		// Decoded once, here; getSanJiaoWidth and onDraw both read this bitmap.
		bitmap=getResBitmap(mContext,"ic_list_sanjiao");
	}

	/**
	 * 设置tab数目
	 * @param num
	 */
	public void setTabNum(int num) {
		mTabNum=num;

		// The width and margin are worked out only while mTabWidth is still 0, so later calls only
		// change the tab count.
		if(mTabWidth==0){
			mWidth = ViewUtil.getScreenWidth(mContext);
			mTabWidth = getSanJiaoWidth();
			// The cast applies to the difference before the integer halving, which centres the
			// bitmap in the first third; for example, screen 1080 and bitmap 60 give (360 - 60) /
			// 2 = 150.
			mScllorTabMarginLeft= (int) ((mWidth/3)-mTabWidth)/2;
		}
	}
	/**
	 * 设置tab数目 ,带间距
	 * @param num
	 * @param scllorTabMarginLeft 滚条margin值
	 */
	public void setTabNum(int num,int scllorTabMarginLeft) {
		mTabNum=num;
		// The caller's margin replaces the centred one, and the width branch below leaves it
		// untouched.
		mScllorTabMarginLeft=scllorTabMarginLeft;

		margin = DisplayUtils.dip2px(mContext, 22);

		if(mTabWidth==0){
			mWidth = ViewUtil.getScreenWidth(mContext);
			mTabWidth = getSanJiaoWidth();

			Log.d(TAG,
					String.format("屏幕宽度%s,TAB宽度%s", mWidth,
							 mTabWidth));

		}
	}
	public void setCurrentNum(int currentNum) {
		this.mCurrentNum = currentNum;
		// No invalidate here, so the snapped position shows on the next draw.
		mOffset = 0f;
	}

	public void setOffset(int currentNum, float offset) {
		// A zero fraction is ignored, which keeps the stored index and offset and skips the
		// redraw.
		if (offset != 0) {
			this.mCurrentNum = currentNum;
			mOffset = offset;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The step is always a third of the screen, whatever mTabNum is; with margin 150, width
		// 1080, index 1 and offset 0.5, left is 150 + 360 + 180 = 690.
		float left = mScllorTabMarginLeft+(mCurrentNum * (mWidth / 3)) + ((mWidth / 3) * mOffset);
		Log.d(TAG,
				String.format("初始left：%s,移动宽度%s",
						mScllorTabMarginLeft, left));
		float top = getPaddingTop();
		canvas.drawBitmap(bitmap, left, top, mPaint);
	}

	public float getSanJiaoWidth() {
		float width;
			width = bitmap.getWidth();
		return width;
	}

	public Bitmap getResBitmap(Context context, String resId) {
		int id = ViewUtils.getResourceId(context, resId,"drawable");

		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	public void setSelectedColor(int mTextColorId, int mTextColorId2) {
		this.mBeginColor=mTextColorId;
		this.mEndColor=mTextColorId2;
	}

}
