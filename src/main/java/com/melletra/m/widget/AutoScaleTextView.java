/*
 * Recomputes the text size whenever the text or the view width changes. refitText starts at
 * preferredTextSize and steps down one pixel at a time, measuring with a copy of the view's paint,
 * until the text fits or the floor is reached.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size until the text fits the view's width. The size
 * set in XML (or by setTextSize) is the largest size used.
 */
public class AutoScaleTextView extends TextView {

    /** Smallest size, in pixels, the text is shrunk to. */
    private static final float MIN_TEXT_SIZE = 8f;

    private final Paint testPaint = new Paint();
    private float preferredTextSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The size is read after TextView's constructor has applied the XML attributes. Until then
        // the field is 0, and testPaint is not yet set, so refitText returns early for calls made
        // during construction.
        preferredTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        preferredTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    private void refitText(String text, int viewWidth) {
        if (viewWidth <= 0 || preferredTextSize <= 0) {
            return;
        }
        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float trySize = preferredTextSize;
        testPaint.set(getPaint());
        testPaint.setTextSize(trySize);
        // Example: at a preferred 40 px the text is 250 px wide, with 200 px available. Width
        // shrinks roughly in step with size, so the loop stops near 32 px. With a preferred size
        // of 8.5 px, the loop can end at 7.5 px, which Math.max lifts to 8.
        while (trySize > MIN_TEXT_SIZE && testPaint.measureText(text) > availableWidth) {
            trySize -= 1;
            testPaint.setTextSize(trySize);
        }
        // super.setTextSize is called so that the override does not overwrite preferredTextSize
        // with the shrunk size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(trySize, MIN_TEXT_SIZE));
    }
}
