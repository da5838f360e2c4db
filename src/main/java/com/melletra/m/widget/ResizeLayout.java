package com.melletra.m.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a screen with adjustResize: when the soft keyboard opens the layout gets
 * shorter, when it closes it grows back. Each change is reported to the listener as
 * {@link #KEYBOARD_SHOW} or {@link #KEYBOARD_HIDE}.
 */
public class ResizeLayout extends RelativeLayout {

    public static final int KEYBOARD_SHOW = -3;
    public static final int KEYBOARD_HIDE = -2;

    /** Receives the keyboard state, {@link #KEYBOARD_SHOW} or {@link #KEYBOARD_HIDE}. */
    public interface onKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private onKybdsChangeListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnkbdStateListener(onKybdsChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout (old height 0) is not a keyboard change.
        if (mListener == null || oldh == 0 || h == oldh) {
            return;
        }
        mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_SHOW : KEYBOARD_HIDE);
    }
}
