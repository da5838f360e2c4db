/*
 * Clips an ImageView to a rounded rectangle while it draws and fetches its picture from a URL with
 * Picasso. The corner radius is fixed at creation from a dp constant and the screen density.
 * onDraw rebuilds the clip path from the current size before each draw.
 */
package com.melletra.m.widget.fancyview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * ImageView with rounded corners that loads its picture from a URL (the advert images).
 */
public class XCRoundRectImageView extends ImageView {

    /** Corner radius, in dp. */
    private static final float CORNER_RADIUS_DP = 8f;

    /**
     * The path and rect are reused on every draw to avoid allocating them during drawing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    /**
     * Advert page built in code: loads imageUrl; the title becomes the content description. The
     * advert's target URL is handled by the page's click listener.
     */
    public XCRoundRectImageView(Context context, String imageUrl, String title, String activityUrl) {
        super(context);
        init();
        setScaleType(ScaleType.CENTER_CROP);
        setContentDescription(title);
        getImage(imageUrl);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Converts dp to pixels. At a density of 2, the radius is 16 px.
        radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
    }

    /** Loads the picture at url into this view; an empty url leaves the view as it is. */
    public void getImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Picasso loads asynchronously and sets the drawable on this view when the picture
            // arrives.
            Picasso.with(getContext()).load(url).into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are recomputed on each draw, so size changes are always followed.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save/restore keeps the clip from affecting anything drawn on the canvas afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
