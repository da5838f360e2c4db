/*
 * Animates a TextView's text from a computed start value up to a target number over a duration
 * that defaults to 1500 ms. withNumber stores the target, picks int or float mode and derives the
 * start value. start() then runs a ValueAnimator whose every update rewrites the text, with float
 * values formatted to two decimals through fnum. mPlayingState blocks a second start while one is
 * running. It returns to STOPPED on the update whose fraction reaches 1, and that update also
 * calls the end listener.
 */
package com.melletra.m.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melletra.m.R;

import java.text.DecimalFormat;

/**
 * 数字上升TextView。
 * 
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;
    /**
     * Set to RUNNING by start() and back to STOPPED only from the final animation update.
     */
    private int mPlayingState = STOPPED;
    private long duration = 1500l;
    private EndListener mEndListener = null;
    private float fromNumber;
    private float number;
    /**
     * 1 selects runInt and 2 selects runFloat; 2 is the default and is set again by
     * withNumber(float).
     */
    private int numberType = 2;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the white text color; the other two keep the default color.
        this.setTextColor(context.getResources().getColor(R.color.white));
    }
    /**
     * Set at construction and again in onFinishInflate, which runs for views inflated from layout
     * XML. runFloat formats through it.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00");
    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isRunning() {
        return (mPlayingState == RUNNING);
    }

    /**
     * float Type 运行动画。
     */
    private void runFloat() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromNumber, number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
			public void onAnimationUpdate(ValueAnimator animation) {
            	// The animated Float is turned into a string and parsed back before formatting, so
            	// 1234.5 shows as "1234.50".
            	setText(fnum.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                // The end check runs inside the update callback, so STOPPED and onEndFinish happen
                // on the final frame.
                if(animation.getAnimatedFraction() >= 1){
                    mPlayingState = STOPPED;
                    if (mEndListener!=null)
                        mEndListener.onEndFinish();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * int Type 运行动画。
     */
    private void runInt() {
        // Both bounds are cast to int, so fractional parts are dropped.
        ValueAnimator valueAnimator = ValueAnimator.ofInt((int)fromNumber, (int)number);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
			public void onAnimationUpdate(ValueAnimator animation) {
                    setText(animation.getAnimatedValue().toString());
                    if(animation.getAnimatedFraction() >= 1){
                        mPlayingState = STOPPED;
                        if (mEndListener!=null)
                            mEndListener.onEndFinish();
                    }
            }
        });
        valueAnimator.start();
    }

    /**
     * Returns the decimal digit count of a non-negative x: for 1234 the first entry at or above it
     * is 9999 at index 3, giving 4. Any x of 0 or below returns 1.
     */
    static int sizeOfInt(int x) {
        for (int i=0;; i++)
            if (x <= sizeTable[i])
                return i+1;
    }

    static final int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999,
            99999999, 999999999, Integer.MAX_VALUE };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fnum  =new DecimalFormat("##0.00");
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        // withNumber should come first, because start() animates from whatever fromNumber and
        // number currently hold.
        if (!isRunning()) {
            mPlayingState = RUNNING;
            if (numberType == 1){
                runInt();
            }else {
                runFloat();
            }

        }
    }

    /**
     * 设置数字
     * @param number
     */
    @Override
    public void withNumber(float number) {
        // For 5678.9, (int) gives 5678 with 4 digits, so it subtracts 10^3 and starts at 4678.9.
        // For numbers up to 1000 it starts at 0.
        this.number = number;
        numberType = 2;
        if (number>1000)
            this.fromNumber = number-(float) Math.pow(10,sizeOfInt((int) number)-1);
        else
            fromNumber = 0;
    }

    /**
     * 设置数字
     * @param number
     */
    @Override
    public void withNumber(int number) {
        // For 5678 it subtracts 10^(4-2) = 100 and starts at 5578. For numbers up to 1000 it
        // starts at half, using integer division, so 7 starts at 3.
        this.number = number;
        numberType = 1;
        if (number>1000)
            fromNumber = number-(float) Math.pow(10,sizeOfInt(number)-2);
        else
            fromNumber = number/2;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener= callback;
    }

    public interface EndListener {
        void onEndFinish();
    }
}
