/*
 * Wraps KeyboardView with methods to show and hide it through a caller-supplied animation. Showing
 * makes the view visible and then animates it. Hiding marks it invisible at once and sets it to
 * GONE only when the animation ends, through a listener attached to the animation.
 */
package com.melletra.m.widget.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

/**
 * The app's on-screen numeric keyboard (driven by KeyboardUtil), able to slide in and out with an
 * animation.
 */
public class MyKeyBoardView extends KeyboardView {

    public MyKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the keyboard visible and plays the given (slide in) animation on it. */
    public void showWithAnimation(Animation animation) {
        // ends a running hide first, so its end cannot hide the keyboard again
        clearAnimation();
        // The view must be visible before the animation starts, or the slide-in would not be
        // drawn.
        setVisibility(View.VISIBLE);
        startAnimation(animation);
    }

    /**
     * Plays the given (slide out) animation. The keyboard counts as hidden at once and is gone
     * from the layout when the animation ends.
     */
    public void hideWithAnimation(Animation animation) {
        // setAnimationListener replaces any listener the caller had already set on this Animation.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // GONE removes the keyboard from the layout only after the slide-out has played.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // INVISIBLE keeps the view drawn for the animation while getVisibility() already
        // reports it hidden.
        setVisibility(View.INVISIBLE);
        startAnimation(animation);
    }
}
