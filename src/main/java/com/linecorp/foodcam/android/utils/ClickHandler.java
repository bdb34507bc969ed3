package com.linecorp.foodcam.android.utils;

import android.os.SystemClock;

import unnamed.Callback;

/**
 * Guards buttons against double taps: a click within 300 ms of the last handled one is dropped.
 */
public final class ClickHandler {
    static final long MIN_INTERVAL_MS = 300;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    private ClickHandler() {
    }

    public static void handle(Callback action) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        lastClickTime = now;
        action.call();
    }
}
