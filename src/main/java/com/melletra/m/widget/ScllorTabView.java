package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indicator bar under a row of equal-width tabs (used by SlidingTabStrip). It fills the slot of
 * the current tab, and while a pager scrolls it slides by the scroll offset.
 */
public class ScllorTabView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mTabNum = 1;
    private int mCurrentNum;
    private float mOffset;

    public ScllorTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFF5A28);
    }

    /**
     * 设置tab数目
     */
    public void setTabNum(int num) {
        mTabNum = Math.max(num, 1);
        invalidate();
    }

    public void setCurrentNum(int currentNum) {
        mCurrentNum = currentNum;
        mOffset = 0f;
        invalidate();
    }

    /**
     * Position while a pager scrolls: page index and the 0..1 fraction toward the next page.
     */
    public void setOffset(int currentNum, float offset) {
        mCurrentNum = currentNum;
        mOffset = offset;
        invalidate();
    }

    /**
     * Bar color, given as color resource ids (the bar is drawn in one color, the first one).
     */
    public void setSelectedColor(int beginColorId, int endColorId) {
        mPaint.setColor(getResources().getColor(beginColorId));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = (float) getWidth() / mTabNum;
        float left = (mCurrentNum + mOffset) * tabWidth;
        canvas.drawRect(left, getPaddingTop(), left + tabWidth, getHeight() - getPaddingBottom(), mPaint);
    }
}
