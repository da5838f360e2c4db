/*
 * Draws a two-state switch and routes taps through the listener. onTouchEvent claims every event
 * and calls performClick on lift, and performClick either flips opened itself or asks the
 * listener. onDraw reads only opened, so the look changes only through setState.
 */
package com.melletra.gesturelock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap does not flip the switch by
 * itself: it asks the listener (toggleToOn while off, toggleToOff while on), and the listener
 * sets the new state with {@link #setState(boolean)} once the change is really made. Without a
 * listener a tap flips the switch.
 */
public class SwitchView extends View {

    /** Told that the user tapped the switch. */
    public interface OnStateChangedListener {
        /** Tapped while off. */
        void toggleToOn();

        /** Tapped while on. */
        void toggleToOff();
    }

    private static final int COLOR_ON = 0xFF4CD864;
    private static final int COLOR_OFF = 0xFFE3E3E3;
    private static final int COLOR_KNOB = 0xFFFFFFFF;
    private static final int COLOR_KNOB_BORDER = 0x33000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the switch on (true) or off (false). */
    public void setState(boolean opened) {
        // The only place opened changes, so a listener that refuses the change leaves the switch
        // as it was.
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The wanted size is 51x31 dp plus padding, e.g. 102x62 px at density 2 with no padding;
        // resolveSize keeps an exact size from the parent and caps at an at-most limit.
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        // Nothing is drawn when the padding leaves no room, which also keeps the radii from going
        // negative.
        if (right - left <= 0 || height <= 0) {
            return;
        }
        // Half the height makes the track ends full semicircles.
        float radius = height / 2f;
        track.set(left, top, right, bottom);

        // FILL must be set each time because the end of the previous draw left the shared paint in
        // STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);

        // The knob sits 6 percent of the height inside the track: at 62 px high the track radius
        // is 31 and the knob radius 27.28.
        float inset = height * 0.06f;
        float knobRadius = radius - inset;
        // The knob's center stays one track radius from the end it rests at, so it fills that
        // round end.
        float cx = opened ? right - radius : left + radius;
        float cy = top + radius;
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(COLOR_KNOB_BORDER);
        canvas.drawCircle(cx, cy, knobRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                // Any lift counts as a tap, wherever the finger ends.
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and sends the accessibility click event
        // before the state logic.
        super.performClick();
        if (listener == null) {
            setState(!opened);
        } else if (opened) {
            listener.toggleToOff();
        } else {
            listener.toggleToOn();
        }
        return true;
    }
}
