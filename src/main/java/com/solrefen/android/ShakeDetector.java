/*
 * Counts sharp changes in summed acceleration as shakes and passes the x value of every reading to
 * the AccelerometerRegistry listeners.
 */
package com.solrefen.android;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;

final class ShakeDetector implements SensorEventListener {
  private long firstShakeTime = 0;
  private long lastShakeTime;
  /**
   * Counted shakes since the last reset.
   */
  private int shakeCount = 0;
  /**
   * The last* axes change only on counted shakes and return to zero on reset.
   */
  private float lastX = 0f;
  private float lastY = 0f;
  private float lastZ = 0f;

  public final void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  public final void onSensorChanged(SensorEvent e) {
    float x = e.values[0];
    float y = e.values[1];
    float z = e.values[2];
    final float shakeThreshold = 10.0f;
    // Example: stored axes 0,0,0 and a reading of 3,4,5 give 12, which is above 10.
    float shakeValue = Math.abs(x + y + z - lastX - lastY - lastZ);
    if (shakeValue > shakeThreshold) {
      long now = System.currentTimeMillis();
      // Init on first shake
      if (firstShakeTime == 0) {
        // The first shake sets both times to now, so its gap is 0 and it counts.
        firstShakeTime = now;
        lastShakeTime = now;
      }
      long timeBetweenShakes = now - lastShakeTime;
      long timeInitFirstShakeToNow = now - firstShakeTime;
      final long TIME_DIFF_TO_RESET = 200;
      final long TIME_DIFF_SUM = 400;
      // A gap of 200 ms or more resets without counting this event.
      if (timeBetweenShakes < TIME_DIFF_TO_RESET) {
        // Shake
        lastShakeTime = now;
        shakeCount++;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Three counted shakes within 400 ms of the first also reset the count.
        if ((shakeCount >= 3) && (timeInitFirstShakeToNow < TIME_DIFF_SUM)) {
          if (AccelerometerRegistry.listeners != null) {
            for (AccelerationListener l : (List<AccelerationListener>) AccelerometerRegistry.listeners) {
              // The shake event
            }
          }
          resetShake();
        }
      } else {
        // not a shake in time between shake's
        resetShake();
      }
    }

    // Runs for every reading, whether or not it was a shake.
    if (AccelerometerRegistry.listeners != null) {
      for (AccelerationListener l : (List<AccelerationListener>) AccelerometerRegistry.listeners) {
        // event on acceleration changes
        l.onAccelerationChanged(x);
      }
    }

  }

  private void resetShake() {
    firstShakeTime = 0;
    shakeCount = 0;
    lastShakeTime = 0;
    lastX = 0f;
    lastY = 0f;
    lastZ = 0f;
  }
}
