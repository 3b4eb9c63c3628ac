/*
 * Keeps process-wide accelerometer state in static fields and one ShakeDetector as the only sensor
 * listener. setContext must run before hasAccelerometerSensor or register, because both read the
 * stored context to get the SensorManager. The listeners list is filled by addListener and read
 * directly by ShakeDetector, which is why it is package-private.
 */
package com.solrefen.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.LinkedList;
import java.util.List;

public final class AccelerometerRegistry {

  private static boolean listening = false;
  private static SensorEventListener shakeListener;
  private static SensorManager sensorManager;
  private static Sensor accelerometer;
  /**
   * Raw list, created lazily on the first addListener call; null until then. Duplicates are kept.
   */
  static List listeners;
  private static Context context;
  /**
   * Null means the sensor list has not been checked yet; after the first check the answer is
   * cached for the life of the process.
   */
  private static Boolean hasAccelerometer;
  static {
    shakeListener = new ShakeDetector();
  }

  public static void setContext(Context context) {
    AccelerometerRegistry.context = context;
  }

  public static boolean isListening() {
    return listening;
  }

  /**
   * The flag is cleared first, so isListening reports false even if unregistering throws.
   */
  public static void unregister() {
    listening = false;
    try {
      if (sensorManager != null && shakeListener != null) {
        sensorManager.unregisterListener(shakeListener);
      }
    } catch (Exception e) {
      // Ignored
    }
  }

  public static boolean hasAccelerometerSensor() {
    if (hasAccelerometer == null) {
      // This also sets the shared sensorManager as a side effect.
      sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

      List accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
      // Checks If the receiving device has an accelerometer sensor at all
      hasAccelerometer = accelerometers.size() > 0;
    }
    return hasAccelerometer;
  }

  /**
   * Queries the sensor list itself rather than using the cached hasAccelerometer. With no
   * accelerometer, listening keeps its previous value.
   */
  public static void register() {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

    List<Sensor> accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    if (accelerometers.size() > 0) {
      accelerometer = accelerometers.get(0);

      // registerListener reports false on failure, so listening is true only after a successful
      // registration of the first accelerometer.
      listening =
          sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
    }
  }

  public static void addListener(AccelerationListener listener) {
    if (listeners == null) {
      listeners = new LinkedList();
    }
    listeners.add(listener);
  }

}
