/*
 * Feeds the advert cover flow with image views in a loop. getCount reports an almost endless
 * count, getItem maps any position back into the URL array, and getView reuses a recycled
 * round-corner view by only loading the new URL into it. A new view is created at a fixed size
 * derived from the screen.
 */
package com.melletra.m.widget.fancyview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * Adapter of the advert cover flow: an endless row of rounded advert images that repeats the given
 * image URLs (item position modulo the number of URLs).
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlowSampleAdapter2 extends BaseAdapter {

    private final Context mContext;
    private final String[] mUrls;

    public FancyCoverFlowSampleAdapter2(Context context, String[] urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        // The huge count makes the row feel endless. An empty array reports 0 items, so getItem
        // never divides by zero.
        return mUrls.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public String getItem(int position) {
        // With 3 URLs, position 7 gives index 1.
        return mUrls[position % mUrls.length];
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, so repeated URLs still get distinct ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XCRoundRectImageView imageView;
        // A recycled view keeps the layout params from its creation. Only the image is reloaded.
        if (convertView instanceof XCRoundRectImageView) {
            imageView = (XCRoundRectImageView) convertView;
            imageView.getImage(getItem(position));
        } else {
            imageView = new XCRoundRectImageView(mContext, getItem(position), null, null);
            // same size as the advert pages: 72% of the screen width, 52% of its height
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // The size is read once, when the view is built. Views already created keep their
            // size.
            imageView.setLayoutParams(new Gallery.LayoutParams((int) (dm.widthPixels * 0.72),
                    (int) (dm.heightPixels * 0.52)));
        }
        return imageView;
    }
}
