package com.linecorp.foodcam.android.camera.model;

/** The last tilt reading the camera's angle sensor reported. */
public final class SensorState {
    /**
     * One static value serves the whole process; each new reading replaces the last one.
     */
    public static float lastValue;
}
