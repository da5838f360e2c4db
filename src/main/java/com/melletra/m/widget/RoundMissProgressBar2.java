/*
 * Draws a 238-degree gauge arc with a gap at the bottom, and a progress arc over it proportional
 * to progress/max. setProgress resets the state, stores a target in progressTotal and turns on
 * animation. Each onDraw grows a per-frame step during the first displaceTime frames and adds that
 * step to progress until it reaches the target. Every draw ends with postInvalidate, so drawing
 * repeats frame after frame. Colors, sizes, max and style come from the RoundProgressBar styleable
 * when it is built; the setters change fields that the next draw picks up.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melletra.m.R;
import com.melletra.m.tools.ArithUtil;
import com.orhanobut.logger.Logger;

public class RoundMissProgressBar2 extends View {
    private static final String TAG = RoundMissProgressBar2.class.getSimpleName();

    private Paint paint;
    /**
     * 圆环的颜色
     */
    private int roundColor;
    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;
    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;
    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private int max;
    /**
     * Animation state: progress rises toward progressTotal by progressDisplace each frame, and
     * toTime counts frames up to displaceTime; reset clears all of these.
     */
    private float progressDisplace = 0;// 增长变量
    private float progressTotal;//总进度
    private float progress;//当前进度
    private int displaceTime = 100;//计时器总次数
    private float acceleration = (float) 9.801;//进度条的加速度 ，就是增速
    private int toTime = 0;//记录计时器的次数
    private boolean isStartAnim = false;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;
    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    public static final int STROKE = 0;
    public static final int FILL = 1;

    public RoundMissProgressBar2(Context context) {
        this(context, null);
    }

    public RoundMissProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundMissProgressBar2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        Logger.t(TAG);
        // Attributes are read by position in the styleable: 0 ring color, 1 progress color, 2 ring
        // width, 3 text color, 4 text size, 5 max, 6 text shown, 7 style. The defaults apply when
        // an attribute is missing.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(0, Color.RED);
        roundProgressColor = mTypedArray.getColor(1, Color.GREEN);
        textColor = mTypedArray.getColor(3, Color.GREEN);
        textSize = mTypedArray.getDimension(4, 15);
        roundWidth = mTypedArray.getDimension(2, 150);
        max = mTypedArray.getInteger(5, 100);
        textIsDisplayable = mTypedArray.getBoolean(6, true);
        style = mTypedArray.getInt(7, 0);
        mTypedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The step grows with the frame count for the first displaceTime frames, then keeps its
        // last value. (toTime*2-1)/2 is integer division: toTime 3 gives 5/2 = 2, so 2 * 9.801 *
        // 0.0001 = 0.0019602 before ArithUtil.multiply.
        if (toTime < displaceTime && isStartAnim) {
            // Java integer division truncates toward zero, so toTime 0 gives (-1)/2 = 0 and toTime
            // 1 gives 1/2 = 0. The first two animated frames therefore add nothing.
            progressDisplace = ((toTime * 2 - 1) / 2) * acceleration * 0.01f * 0.01f;
            progressDisplace = (float) ArithUtil.multiply(progressDisplace, 200.0);
            toTime++;
            Logger.e(String.valueOf(progressDisplace));
        }

        // Progress is clamped so the last step cannot overshoot the target.
        if (progress < progressTotal && isStartAnim) {
            progress += progressDisplace;
            if (progress > progressTotal)
                progress = progressTotal;
        }


        /**
         * 画背景圆弧
         */
        int ax = getWidth() / 2;
        // The center is taken as (ax, ax) from the width alone. The radius is pulled in by half
        // the stroke, so with width 300 and roundWidth 20 the radius is 140 and, after the 2 px
        // inset, the bounds run 12 to 288.
        float re = ax - roundWidth / 2;
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF oval2 = new RectF(ax - re + 2, ax - re + 2, ax + re - 2, ax + re - 2);  //用于定义的圆弧的形状和大小的界限
        // The sweep starts at 151 degrees, measured clockwise from 3 o'clock, and ends at 389,
        // which is 29 degrees. That leaves a 122-degree gap centered at the bottom.
        canvas.drawArc(oval2, 151, 238, false, paint);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        paint.measureText(percent + "%");   //测量字体宽度

        if (textIsDisplayable && percent != 0 && style == STROKE) {
        }

        /**
         * 画圆弧 ，画圆环的进度
         */
        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色

        // The sweep is 238 * progress / max, so progress 50 of max 100 draws 119 degrees. FILL
        // passes useCenter true and draws a filled sector instead of a band.
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                if (progress != 0)
                    canvas.drawArc(oval2, 151, 238 * progress / max, false, paint);
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0)
                    canvas.drawArc(oval2, 151, 238 * progress / max, true, paint);
                break;
            }
        }
        // Requests the next frame at the end of every draw, which drives the animation and keeps
        // the view redrawing after it finishes.
        postInvalidate();
    }

    public synchronized int getMax() {
        return max;
    }


    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Only negative values are rejected.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }


    /**
     * 重置进度条
     */
    public synchronized void reset() {
        progressDisplace = 0;//增长变量
        toTime = 0;//时间
        progress = 0;//当前进度
        progressTotal = 0;//进度总量
        isStartAnim = false;
        invalidate();
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Each call restarts from 0 through reset and animates up to the new target. Values above
        // max are clamped, so 150 with max 100 targets 100. A value of 0 leaves the bar reset with
        // no animation.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        reset();
        if (progress != 0) {
            if (progress > max) {
                progress = max;
            }
            if (progress <= max) {
                this.progressTotal = progress;
                isStartAnim = true;
                invalidate();
            }
        }
    }

    public int getCricleColor() {
        return roundColor;
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
