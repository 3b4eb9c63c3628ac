/*
 * Final class with no fields, methods or constructors declared.
 */
package com.solrefen.android;

public final class ReservedIds {
}
