/*
 * Scroll view that claims a touch gesture as soon as the finger moves vertically farther than the
 * system touch slop. Down records the raw screen position, and each move compares raw Y against
 * it. Below the slop it falls back to the parent's interception rule. Only vertical distance
 * decides; horizontal movement is never tested.
 */
package com.melletra.m.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**自定义的scrollview**/
public class MyScrollview extends ObservableScrollView {
    private int mTouchSlop ;
    public MyScrollview(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        // Turns off the overscroll glow on API level 9 and up; the context-only constructor skips
        // this.
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs){
        super(context, attrs);
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){
            setOverScrollMode(OVER_SCROLL_NEVER);
        }
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context){
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int downX;
    private int downY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();   //getRawX是触摸位置相对于屏幕的坐标，getX是相对于控件的坐标
                downY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                // With a slop of 16 px, a move from raw Y 300 to 317 (17 > 16) is intercepted, so
                // child views get no further moves.
                if (Math.abs(moveY - downY) > mTouchSlop){
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(event);
    }
}
