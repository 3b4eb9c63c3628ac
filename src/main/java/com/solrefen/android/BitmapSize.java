/*
 * Chooses the size limit that loadScaledBitmap uses when downsampling.
 */
package com.solrefen.android;

public enum BitmapSize {

  SMALL, BIG;
}
