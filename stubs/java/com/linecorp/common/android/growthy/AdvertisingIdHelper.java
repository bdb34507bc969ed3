package com.linecorp.common.android.growthy;

// Stands in for the Google Play advertising-id service, which can't be had: it answers no id.

import android.content.Context;

/**
 * Reads the device's advertising id. Without the Play service there is none: no id, tracking off.
 */
final class AdvertisingIdHelper {

    private AdvertisingIdHelper() {
    }

    static String getASIdentifier(Context context) {
        return null;
    }

    static boolean getASIdentifierEnabled(Context context) {
        return false;
    }
}
