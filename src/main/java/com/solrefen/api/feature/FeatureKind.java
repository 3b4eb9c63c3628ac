/*
 * The features of the keyboard, as an enum with two values.
 */
package com.solrefen.api.feature;

/**
 * Features of the keyboard.
 */
public enum FeatureKind {
    PREDICTION, EMOJI
}
