/*
 * Computes one matrix per frame from the interpolated time: a scale about a fixed pivot in pixels,
 * followed by a translation in pixels derived from page-relative positions. The page size comes
 * from initialize, which the animation framework calls before any frame, so width and height are
 * set when applyTransformation runs.
 */
package com.solrefen.android.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a page between two positions (in page widths and heights, see {@link SlideDirection})
 * while scaling it around a pivot: SCALE_DOWN shrinks it to half size, SCALE_UP grows it from
 * half size back to full size.
 */
public class ScaleSlideAnimation extends Animation {

    private static final float SMALLEST = 0.5f;

    private final float[] from;
    private final float[] to;
    private final float pivotX;
    private final float pivotY;
    private final ScaleType type;
    private int width;
    private int height;

    public ScaleSlideAnimation(float[] from, float[] to, float pivotX, float pivotY, ScaleType type) {
        this.from = from;
        this.to = to;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.type = type;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        // Example: at t = 0.5 SCALE_DOWN gives 1 - 0.5 * 0.5 = 0.75 and SCALE_UP gives 0.5 + 0.25
        // = 0.75; over the whole run they go 1 to 0.5 and 0.5 to 1.
        float scale = type == ScaleType.SCALE_DOWN ? 1 - (1 - SMALLEST) * t : SMALLEST + (1 - SMALLEST) * t;
        // Positions are fractions of the page: from {0, 0} to {-1, 0} on an 800 px wide page gives
        // x = -400 at t = 0.5.
        float x = (from[0] + (to[0] - from[0]) * t) * width;
        float y = (from[1] + (to[1] - from[1]) * t) * height;
        transformation.getMatrix().setScale(scale, scale, pivotX, pivotY);
        // postTranslate applies after the scale, so the slide distance is not shrunk by it.
        transformation.getMatrix().postTranslate(x, y);
    }
}
