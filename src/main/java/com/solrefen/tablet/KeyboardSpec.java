/*
 * Plain mutable pair of sizes, passed along when a keyboard is built.
 */
package com.solrefen.tablet;

/**
 * Sizes of a keyboard: the width its keys are laid out in and the height of a key (0 for either
 * means the layout's own).
 */
public final class KeyboardSpec {
    public int width;
    public int keyHeight;
}
