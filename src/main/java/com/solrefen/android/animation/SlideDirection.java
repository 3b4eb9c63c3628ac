package com.solrefen.android.animation;

/** SKELETON */
public enum SlideDirection {
    LEFT_RIGHT, RIGHT_LEFT;
    public static float[] startPosition() { throw new UnsupportedOperationException("not yet implemented"); }
    public static float[] endPosition() { throw new UnsupportedOperationException("not yet implemented"); }
    public SlideDirection reverse() { throw new UnsupportedOperationException("not yet implemented"); }
    public float[] exitTo() { throw new UnsupportedOperationException("not yet implemented"); }
    public float[] enterFrom() { throw new UnsupportedOperationException("not yet implemented"); }
}
