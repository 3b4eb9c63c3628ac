package com.solrefen.android.animation;

/** SKELETON */
public enum ScaleType { SCALE_DOWN, SCALE_UP }
