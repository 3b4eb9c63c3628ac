package com.solrefen.android.animation;

import android.view.animation.Animation;

/** SKELETON */
public class ScaleSlideAnimation extends Animation {
    public ScaleSlideAnimation(float[] from, float[] to, float pivotX, float pivotY, ScaleType type) { }
}
