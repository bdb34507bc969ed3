package com.linecorp.foodcam.android.utils;

public final class AngleUtils {
    private AngleUtils() {
    }

    /** Any angle in degrees, folded into 0..359. */
    public static int normalizeDegrees(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }
}
