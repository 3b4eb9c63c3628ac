/*
 * ScaleSlideAnimation tests only for SCALE_DOWN; SCALE_UP takes the other branch, 0.5 to 1.
 */
package com.solrefen.android.animation;

/**
 * How a {@link ScaleSlideAnimation} scales its page: an outgoing page shrinks, an incoming one
 * grows back to full size.
 */
public enum ScaleType {
    SCALE_DOWN, SCALE_UP
}
