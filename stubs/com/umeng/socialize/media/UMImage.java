// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage (an image to share).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    /**
     * Drops resId here, while the SDK loads that image.
     */
    public UMImage(Context context, int resId) {
    }
}
