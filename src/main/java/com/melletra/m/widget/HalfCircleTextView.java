/*
 * A TextView drawn on a shape background whose fill and text color can come from layout attributes
 * or be changed later from color resource ids. Every constructor installs the drawable first, and
 * the two attribute constructors then recolor it.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melletra.m.R;

public class HalfCircleTextView extends TextView {

	private int textColor = 0;
	private int bgColor = 0;
	private Context context;
	private int DEFAULT_TEXT_COLOR = 0xffffffff;
	private int DEFAULT_BG_COLOR = 0xffffff00;

	public HalfCircleTextView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public HalfCircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		// getAttr must run after initView, because it recolors the background that initView
		// installs.
		getAttr(attrs);
	}

	public HalfCircleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
		getAttr(attrs);
	}

	public void getAttr(AttributeSet attrs) {
		// Indices 0 and 1 are positions in the HalfCircleTextView styleable array: background
		// color first, then text color.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HalfCircleTextView);
		bgColor = array.getColor(0, DEFAULT_BG_COLOR);
		textColor = array.getColor(1, DEFAULT_TEXT_COLOR);
		// Only the colors that the layout sets are applied; otherwise the drawable's color and
		// android:textColor stay.
		if (array.hasValue(0)) {
			((GradientDrawable) this.getBackground().mutate()).setColor(bgColor);
		}
		if (array.hasValue(1)) {
			setTextColor(textColor);
		}
		array.recycle();
	}

	public void initView() {
		setBackgroundResource(R.drawable.semi_round_backgroud);
	}

	public void setCustomText(CharSequence text) {
		setText(text);
	}

	public void setCustomText(int temp) {
		setText(temp);
	}

	/**
	 * Takes a color resource id, not an ARGB value, and resolves it through the context's
	 * resources.
	 */
	public void setCustomTextColor(int color) {
		setTextColor(context.getResources().getColor(color));
	}

	public void setCustomBgColor(int color) {
		int endColor = context.getResources().getColor(color);
		// The cast holds only while the background is a GradientDrawable; any other background
		// type throws ClassCastException.
		GradientDrawable gradientDrawable = (GradientDrawable) this.getBackground();
		gradientDrawable.setColor(endColor);
	}
}
