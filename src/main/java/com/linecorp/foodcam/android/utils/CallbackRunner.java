package com.linecorp.foodcam.android.utils;

import unnamed.Callback;

/** Runs a click's callback. */
public final class CallbackRunner {
    private CallbackRunner() {
    }

    public static void run(Callback callback) {
        callback.call();
    }
}
