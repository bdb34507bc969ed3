package com.linecorp.foodcam.android.utils;

import java.util.Locale;

/**
 * Device and locale checks for the settings screen.
 */
public final class DeviceCheckUtils {
    private DeviceCheckUtils() {
    }

    /** Twitter leads the SNS row where it is the most used of the three (Japan). */
    public static boolean shouldReorderSns() {
        return Locale.JAPAN.getCountry().equals(Locale.getDefault().getCountry());
    }
}
