/*
 * Each method forwards to android.util.Log only when the shared threshold is at or below its
 * priority: with the level set to 4, i and both e overloads print while d is dropped.
 */
package com.linecorp.common.android.growthy.util;

/**
 * The SDK's log. Nothing is written until setLoggingLevel picks the lowest android.util.Log
 * priority to show (3 debug, 4 info, 6 error).
 */
public final class Log {

    /**
     * Starts above every priority, so nothing prints until setLoggingLevel lowers it; volatile so
     * a level set on one thread is seen by logging on the others.
     */
    private static volatile int sLoggingLevel = Integer.MAX_VALUE;

    private Log() {
    }

    public static void setLoggingLevel(int level) {
        sLoggingLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.INFO) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLoggingLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (sLoggingLevel <= android.util.Log.ERROR) {
            android.util.Log.e(tag, msg, tr);
        }
    }
}
