package com.solrefen.android.animation;

import android.view.animation.Animation;
import android.view.animation.Interpolator;

/** SKELETON */
public final class AnimationFactory {
    public static Animation create(long duration) { throw new UnsupportedOperationException("not yet implemented"); }
    public static Animation create(long duration, Interpolator interpolator) { throw new UnsupportedOperationException("not yet implemented"); }
}
