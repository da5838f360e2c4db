package com.melletra.m.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melletra.m.R;

/**
 * Ring-shaped progress bar: a full background ring with the progress drawn over it as an arc that
 * starts at the top and runs clockwise. Attributes: R.styleable.RoundProgressBar.
 */
public class RoundProgressBar extends View {

    public static final int STROKE = 0;
    public static final int FILL = 1;

    /** Duration of the fill animation started by {@link #setInitProgress(int)}. */
    private static final long ANIM_DURATION = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int roundColor;
    private int roundProgressColor;
    private float roundWidth;
    private int textColor;
    private float textSize;
    private int max;
    private boolean textIsDisplayable;
    private int style;

    private int progress;
    private ValueAnimator animator;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#E5E5E5"));
        roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#FF5A28"));
        roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
        textColor = a.getColor(R.styleable.RoundProgressBar_roundTextColor, Color.parseColor("#FF5A28"));
        textSize = a.getDimension(R.styleable.RoundProgressBar_roundTextSize, 12 * density);
        max = a.getInteger(R.styleable.RoundProgressBar_roundMax, 100);
        textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_roundTextIsDisplayable, false);
        style = a.getInt(R.styleable.RoundProgressBar_roundStyle, STROKE);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - roundWidth / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // background ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // progress arc
        float sweep = max > 0 ? 360f * progress / max : 0;
        if (sweep > 0) {
            paint.setColor(roundProgressColor);
            if (style == FILL) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawArc(oval, -90, sweep, true, paint);
            } else {
                canvas.drawArc(oval, -90, sweep, false, paint);
            }
        }

        // percentage in the middle
        if (textIsDisplayable && style == STROKE && max > 0) {
            String text = (int) (100f * progress / max) + "%";
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    /**
     * Shows the given progress at once (clamped to 0..max), stopping a running fill animation.
     */
    public void setProgress(int progress) {
        cancelAnimation();
        this.progress = clamp(progress);
        invalidate();
    }

    /**
     * Fills the ring from 0 up to the given progress with a short animation; 0 clears it.
     */
    public void setInitProgress(int progress) {
        cancelAnimation();
        final int target = clamp(progress);
        this.progress = 0;
        invalidate();
        if (target == 0) {
            return;
        }
        animator = ValueAnimator.ofInt(0, target);
        animator.setDuration(ANIM_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RoundProgressBar.this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, max));
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A row scrolled away keeps its final value instead of a half-filled ring.
        if (animator != null) {
            animator.end();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
