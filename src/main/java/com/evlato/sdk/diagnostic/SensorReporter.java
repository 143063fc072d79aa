package com.evlato.sdk.diagnostic;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evlato.sdk.eventbus.EventBus2;
import com.evlato.sdk.model.result.SensorData;

import org.json.JSONObject;

/**
 * Reports a motion sensor's readings to the host as SensorData (bus tag "sensorData"), under the
 * host's type (301 gravity, 302 gyroscope): {"x","y","z"} for each reading, or once
 * {"code":-1,"message":"no sensor"} when the device has none. A sensor is listened to once.
 */
public class SensorReporter implements SensorEventListener {
    /**
     * Keyed by the host type, not the sensor type. A listener is never unregistered.
     */
    private static final java.util.Set<Integer> STARTED = new java.util.HashSet<>();
    private final int type;

    private SensorReporter(int type) {
        this.type = type;
    }

    public static void start(Context context, int sensorType, int type) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(sensorType);
        if (sensor == null) {
            // Posted on every call without a sensor, since STARTED is not touched here.
            post(type, "{\"code\":-1,\"message\":\"no sensor\"}");
        } else if (STARTED.add(type)) {
            // SENSOR_DELAY_UI sets the reading rate; every reading is posted.
            manager.registerListener(new SensorReporter(type), sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Reads three values, the x, y and z of a gravity or gyroscope reading.
            post(type, new JSONObject().put("x", event.values[0]).put("y", event.values[1]).put("z", event.values[2]).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static void post(int type, String data) {
        EventBus2.getDefault().post(new SensorData().setType(type).setSensorData(data), "sensorData");
    }
}
