/*
 * Dims pages toward ALPHA_KEY as they move off center. ViewPager passes position 0 for the
 * centered page and -1 or 1 for its neighbours.
 */
package com.melletra.m.widget.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.orhanobut.logger.Logger;

/**
 * Fades pages away from the center toward ALPHA_KEY.
 */

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    public static final float ALPHA_KEY = 0.7F;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0F) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setAlpha(view, ALPHA_KEY);
        } else if (position <= 0.0F) { // [-1,0]
            // The alpha only changes once a page is 0.7 or more of the way out, as 1.7 -
            // |position|, e.g. -0.85 gives 0.85. Closer to the center, only exactly 0 resets to
            // full opacity; other values leave the alpha as it was.
            if ((1 - Math.abs(position) + ALPHA_KEY) <= 1) {
                Logger.v("===>>"+position);
                ViewHelper.setAlpha(view, 1 - Math.abs(position) + ALPHA_KEY);
            } else{
                if(position==0.0F){
                    ViewHelper.setAlpha(view, 1.0F);
                }
            }
        } else if (position <= 1) { // (0,1]
            // Same fade on the right but without the reset at 0, e.g. 0.9 gives 0.8.
            if ((1 - position + ALPHA_KEY) <= 1) {
                ViewHelper.setAlpha(view, 1 - position + ALPHA_KEY);
            }
        } else { // (1,+Infinity]

            if(position == 0.0F ){

                ViewHelper.setAlpha(view, 1.0F);
            }else{
                // This page is way off-screen to the right.
                ViewHelper.setAlpha(view, ALPHA_KEY);
            }
        }
    }
}
