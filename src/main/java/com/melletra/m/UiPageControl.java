/*
 * Holds settings for a page-indicator view (circle count, circle diameter in pixels, stroke width
 * and spacing), an optional slide listener and the context it was built with. The two shorter
 * constructors chain into the three-argument one, which stores the context. The setters only
 * assign fields and do not ask for a new layout or redraw.
 */
package com.melletra.m;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom PageControl.
 */
public class UiPageControl extends View {

	private Context mContext;

	/**
	 * Controls the number of circle points.
	 */
	private int mCircleNum = 3;

	/**
	 * The diameter of the width of a circle point, Unit PX.
	 */
	private int mCircleWidth = 30;

	/**
	 * Line width.
	 */
	private int mStrokeWidth = 2;

	/**
	 * Spacing.
	 */
	private int mMargin = 10;

	/**
	 * Width.
	 */
	private int centerTotalWidth;

	private OnSildeBarChangeListener mOnSildeBarChangeListener;

	public UiPageControl(Context context) {
		// A null attribute set leaves every setting at its field default.
		this(context, null);
	}

	public UiPageControl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiPageControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

	}

	public interface OnSildeBarChangeListener {
		abstract void onSildeBefore(UiPageControl view);

		void onSildeChanged(UiPageControl view, int progress, boolean fromUser);
	}

	public void setOnSildeBarChangeListener(OnSildeBarChangeListener mOnSildeBarChangeListener) {
		this.mOnSildeBarChangeListener = mOnSildeBarChangeListener;
	}

	public void setCircleNum(int circleNum) {
		this.mCircleNum = circleNum;
	}

	public void setCircleWidth(int width) {
		this.mCircleWidth = width;

	}

}
