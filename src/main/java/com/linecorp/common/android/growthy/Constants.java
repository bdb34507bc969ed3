/*
 * Holds the SDK version that client info reports as sdkVer.
 */
package com.linecorp.common.android.growthy;

/**
 * SDK constants.
 */
final class Constants {

    private static final String VERSION = "2.4.0";

    private Constants() {
    }

    static String getVersion() {
        return VERSION;
    }
}
