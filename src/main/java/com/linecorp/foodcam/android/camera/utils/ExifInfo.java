package com.linecorp.foodcam.android.camera.utils;

/** The EXIF fields the camera writes into a saved picture. Orientation is in degrees (0, 90, 180, 270). */
public final class ExifInfo {
    public ExifLocation location;
    public String make;
    public String model;
    public String filterName;
    public String userComment;
    private int orientation;

    public final int getOrientation() {
        return orientation;
    }

    public final void setOrientation(int degrees) {
        // Java's % keeps the sign, so 360 is added back: -90 gives 270, 450 gives 90, 360 gives 0.
        orientation = ((degrees % 360) + 360) % 360;
    }
}
