/*
 * Draws a Gallery as a cover flow by transforming each child according to its distance from the
 * center. effectsAmount turns that distance into a signed fraction from -1 to 1.
 * getChildStaticTransformation uses it to blend alpha, a camera rotation and a scale between the
 * full values at the center and the unselected values at the action distance. drawChild uses the
 * same fraction to desaturate the child through an offscreen layer. The setters only store values
 * and do not request a redraw.
 */
package com.melletra.m.widget.fancyview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover flow: a Gallery whose items get smaller, fainter, less saturated and turned away the
 * further they are from the center. How far the effects reach is the action distance (by default
 * half the flow width plus half an item).
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /**
     * Sentinel meaning "work out the distance from the flow width and the child width".
     */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    /**
     * One camera, paint and color matrix are reused for every child instead of being created per
     * frame.
     */
    private final Camera transformationCamera = new Camera();
    private final Paint saturationPaint = new Paint();
    private final ColorMatrix colorMatrix = new ColorMatrix();

    /**
     * The defaults below are the values reached at the action distance. The centered item always
     * gets 1 for alpha, saturation and scale, and 0 for rotation.
     */
    private float unselectedAlpha = 0.3f;
    private float unselectedSaturation = 0.0f;
    private float unselectedScale = 0.75f;
    private int maxRotation = 75;
    private float scaleDownGravity = 0.5f;
    private int actionDistance = ACTION_DISTANCE_AUTO;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSpacing(0);
        // Without this, Gallery would not call getChildStaticTransformation for each child.
        setStaticTransformationsEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        // Gallery keeps the value as well. The copy here is needed for the blending in
        // getChildStaticTransformation.
        super.setUnselectedAlpha(unselectedAlpha);
        this.unselectedAlpha = unselectedAlpha;
    }

    /** Saturation of the items at the action distance: 1 = full colors, 0 = grey. */
    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    /** Scale of the items at the action distance (1 = full size). */
    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    /** Rotation around the vertical axis of the items at the action distance, in degrees. */
    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    /** Where a scaled item stays fixed: 0 = its top edge, 0.5 = its middle, 1 = its bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    /** Distance from the center, in px, at which the effects are full. */
    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }

    /** -1..1: how far (and on which side) the child is from the center, relative to the action distance. */
    private float effectsAmount(View child) {
        int coverFlowCenter = getWidth() / 2;
        int childWidth = child.getWidth();
        int childCenter = child.getLeft() + childWidth / 2;
        // With a 1000 px flow and a 500 px child whose left edge is at 750: the child center is
        // 1000, the flow center is 500, and the automatic distance is (1000 + 500) / 2 = 750. That
        // gives 500 / 750 ≈ 0.67.
        float distance = actionDistance == ACTION_DISTANCE_AUTO
                ? (getWidth() + childWidth) / 2.0f : actionDistance;
        // Guards against dividing by zero, for example before layout or with a non-positive
        // distance that was set.
        if (distance <= 0) {
            return 0;
        }
        // Children beyond the action distance are clamped, so they get exactly the unselected
        // values.
        return Math.min(1.0f, Math.max(-1.0f, (childCenter - coverFlowCenter) / distance));
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        float effectsAmount = effectsAmount(child);
        // The Transformation object is reused across children, so the previous child's matrix and
        // alpha are cleared first.
        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);

        if (unselectedAlpha != 1) {
            // Linear blend: an amount of 0 gives 1, and ±1 gives unselectedAlpha. With 0.3 and an
            // amount of 0.5, the result is 0.65.
            t.setAlpha((unselectedAlpha - 1) * Math.abs(effectsAmount) + 1);
        }

        Matrix imageMatrix = t.getMatrix();
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        if (maxRotation != 0) {
            // turn around the child's vertical center line
            transformationCamera.save();
            // The sign follows the side: with 75° and an amount of 0.67, the child is rotated by
            // -50° around Y.
            transformationCamera.rotateY(-maxRotation * effectsAmount);
            transformationCamera.getMatrix(imageMatrix);
            transformationCamera.restore();
            // The camera rotates around the origin. Moving the pivot to the child's center before
            // the rotation and back after it turns the child about its own middle.
            imageMatrix.preTranslate(-childWidth / 2.0f, -childHeight / 2.0f);
            imageMatrix.postTranslate(childWidth / 2.0f, childHeight / 2.0f);
        }
        if (unselectedScale != 1) {
            // With 0.75 and a full amount, the zoom is 0.75. The pivot is at the horizontal center
            // and at height × scaleDownGravity vertically.
            float zoomAmount = (unselectedScale - 1) * Math.abs(effectsAmount) + 1;
            imageMatrix.postScale(zoomAmount, zoomAmount, childWidth / 2.0f, childHeight * scaleDownGravity);
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        float effectsAmount = effectsAmount(child);
        // Skips the costly offscreen layer when no desaturation applies: either the saturation is
        // full or the child is centered.
        if (unselectedSaturation == 1 || effectsAmount == 0) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // Same blend as alpha. With saturation 0 and an amount of 0.5, the matrix saturation is
        // 0.5.
        colorMatrix.setSaturation((unselectedSaturation - 1) * Math.abs(effectsAmount) + 1);
        saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        // The layer covers only the child's bounds. The paint's color filter is applied when the
        // layer is restored.
        int count = canvas.saveLayer(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                saturationPaint);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(count);
        return result;
    }
}
