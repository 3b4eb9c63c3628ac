/*
 * Callback that receives the x acceleration from each sensor reading.
 */
package com.solrefen.android;

public interface AccelerationListener {
  public void onAccelerationChanged(float xValue);
}
