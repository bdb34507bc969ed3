/*
 * Holds a GPS fix copied out of an android.location.Location, so a picture's position can be kept
 * and written back later.
 */
package com.linecorp.foodcam.android.camera.utils;

import android.location.Location;

/** The GPS position written into a picture's EXIF. */
public final class ExifLocation {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final long time;

    /**
     * The four primitives are copied once, so later changes to the Location do not reach this
     * object. A null Location throws here.
     */
    public ExifLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        altitude = location.getAltitude();
        time = location.getTime();
    }
}
