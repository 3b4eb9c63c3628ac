/*
 * Anything that exposes a text value through getValue.
 */
package com.solrefen.common.text;

/**
 * A piece of text with a value.
 */
public interface TextElement {
    String getValue();
}
