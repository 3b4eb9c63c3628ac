/*
 * Checks the static AccelerometerRegistry against Robolectric's sensor manager shadow. A fake
 * accelerometer is added, and the registry gets the application context plus a listener that
 * stores each event's x. Events are then pushed through the shadow. Context, listener and register
 * come in that order, and isListening is checked after both register and unregister.
 */
package com.solrefen.android;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerRegistryTest {

    /** Every event's x reaches the listener, shake spikes included, until unregister. */
    @Test
    public void listenerReceivesXOfEachEvent() {
        final Context context = RuntimeEnvironment.getApplication();
        final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final ShadowSensorManager shadow = shadowOf(manager);
        final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.addSensor(accelerometer);
        final List<Float> received = new ArrayList<Float>();
        AccelerometerRegistry.setContext(context);
        AccelerometerRegistry.addListener(received::add);
        AccelerometerRegistry.register();
        assertTrue(AccelerometerRegistry.isListening());

        // Values of ±25 sit beside small ones, so any filtering of large swings would show up as a
        // missing entry; y is 0 and z is 9.8 in every event.
        for (float x : new float[] {0.5f, 25f, -25f, 25f, -3f}) {
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {x, 0f, 9.8f}).build());
        }
        assertEquals(Arrays.asList(0.5f, 25f, -25f, 25f, -3f), received);

        AccelerometerRegistry.unregister();
        assertFalse(AccelerometerRegistry.isListening());
        // Sent after unregister; x = 7 must not arrive, so the list stays at five entries.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {7f, 0f, 0f}).build());
        assertEquals(5, received.size());
    }
}
