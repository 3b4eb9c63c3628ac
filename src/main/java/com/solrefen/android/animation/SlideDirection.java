/*
 * Each call builds a new two-element array, so a caller may change the result without affecting
 * any other animation.
 */
package com.solrefen.android.animation;

/**
 * The way wizard pages slide. Positions are {x, y} offsets in page widths and heights; {0, 0} is
 * the page at rest. With LEFT_RIGHT the pages run from left to right, so moving on the current
 * page leaves to the left and the next comes in from the right; RIGHT_LEFT is the way back.
 */
public enum SlideDirection {
    /**
     * exitX -1 gives LEFT_RIGHT exitTo {-1, 0} and enterFrom {1, 0}; RIGHT_LEFT mirrors both with
     * {1, 0} and {-1, 0}.
     */
    LEFT_RIGHT(-1), RIGHT_LEFT(1);

    private final float exitX;

    private SlideDirection(float exitX) {
        this.exitX = exitX;
    }

    /** Where an outgoing page starts: at rest. */
    public static float[] startPosition() {
        return new float[] { 0, 0 };
    }

    /** Where an incoming page ends: at rest. */
    public static float[] endPosition() {
        return new float[] { 0, 0 };
    }

    /**
     * With only two constants, reversing twice returns the original direction.
     */
    public SlideDirection reverse() {
        return this == LEFT_RIGHT ? RIGHT_LEFT : LEFT_RIGHT;
    }

    /** Where the outgoing page goes. */
    public float[] exitTo() {
        return new float[] { exitX, 0 };
    }

    /** Where the incoming page comes from: the side opposite to the exit. */
    public float[] enterFrom() {
        return new float[] { -exitX, 0 };
    }
}
