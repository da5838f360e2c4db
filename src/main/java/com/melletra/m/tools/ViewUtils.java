/*
 * Looks up resources by name at runtime and renders an ImageView into a bitmap.
 */
package com.melletra.m.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Resource lookup and view drawing helpers.
 */
public class ViewUtils {

    /**
     * @return the id of resource name of type defType (for example "ic_bank_0102", "mipmap") in
     * the app's package, 0 when there is none
     */
    public static int getResourceId(Context context, String name, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check the id before using it.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    /**
     * Measures the view at its natural size and draws it into a bitmap of that size (at least
     * 1 x 1 pixel).
     */
    public static Bitmap getBitmapFromView(ImageView view) {
        // UNSPECIFIED lets the view report the size it wants, whatever limits a parent would set.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // Bitmap.createBitmap rejects a zero width or height, so an empty view still yields a 1 x
        // 1 bitmap.
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        // Laying out at the origin sets the bounds that draw then paints into the canvas.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
