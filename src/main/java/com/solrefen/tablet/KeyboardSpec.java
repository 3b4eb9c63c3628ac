package com.solrefen.tablet;

/** SKELETON: sizes of a keyboard. */
public final class KeyboardSpec {
}
