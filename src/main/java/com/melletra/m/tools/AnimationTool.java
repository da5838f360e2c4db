/*
 * Starts an endless up-and-down bob on a view and returns the AnimatorSet, which the caller must
 * keep in order to stop it later.
 */
package com.melletra.m.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Looping guide animations.
 */
public class AnimationTool {

    /**
     * Starts moving view up by distance dp and back, over and over (for example a finger that
     * points at a button).
     *
     * @return the running animation, for {@link #stopGuideAnimation(AnimatorSet)}
     */
    public static AnimatorSet startGuideAnimation(View view, int durationMs, int distance) {
        // Negative because translationY grows downward; for example, 10 dp at density 2 gives -20
        // px.
        float offset = -DisplayUtils.dip2px(view.getContext(), distance);
        // The keyframes 0, offset, 0 end each cycle where it began, so the repeat shows no jump.
        ObjectAnimator move = ObjectAnimator.ofFloat(view, "translationY", 0f, offset, 0f);
        move.setDuration(durationMs);
        // Runs until cancelled, so an owner that drops the set without stopping it leaves the
        // animation running.
        move.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.play(move);
        set.start();
        return set;
    }

    /**
     * Stops an animation from {@link #startGuideAnimation}; null is ignored.
     */
    public static void stopGuideAnimation(AnimatorSet set) {
        if (set != null) {
            // cancel leaves translationY at its current value instead of returning the view to 0.
            set.cancel();
        }
    }
}
