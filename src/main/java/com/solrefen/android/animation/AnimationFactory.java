/*
 * Both overloads build the same scale from 0 to 1 on each axis about the view's centre; the
 * one-argument form only supplies a new BounceInterpolator, so each call returns a fresh Animation
 * that callers may start independently.
 */
package com.solrefen.android.animation;

import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

/**
 * Makes the "bounce in" animation of the setup screens: the view grows from nothing to its full
 * size around its own centre.
 */
public final class AnimationFactory {

    private AnimationFactory() {
    }

    /** A bounce-in of the given length with a bouncing interpolator. */
    public static Animation create(long duration) {
        return create(duration, new BounceInterpolator());
    }

    public static Animation create(long duration, Interpolator interpolator) {
        Animation a = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // The duration is in milliseconds.
        a.setDuration(duration);
        a.setInterpolator(interpolator);
        return a;
    }
}
