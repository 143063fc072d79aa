/*
 * Pairs an int sensor type with its reading as a string. Both setters return this, so an entry can
 * be built as new SensorData().setType(t).setSensorData(s).
 */
package com.evlato.sdk.model.result;

import com.google.gson.annotations.SerializedName;

public class SensorData {
    @SerializedName("type")
    private int type;
    @SerializedName("sensor_data")
    private String sensorData;

    public int getType() {
        return type;
    }

    public SensorData setType(int type) {
        this.type = type;
        return this;
    }

    public String getSensorData() {
        return sensorData;
    }

    public SensorData setSensorData(String sensorData) {
        this.sensorData = sensorData;
        return this;
    }
}
