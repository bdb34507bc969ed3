package com.linecorp.foodcam.android.utils;

import rx.functions.Action0;

/**
 * Holds the camera screen's volume-key shutter. The fragment hands it over once the terms are
 * agreed (so the volume key cannot shoot behind the terms panel); the activity runs it on a key.
 */
public final class VolumeKeyShutter {
    /**
     * One shutter for the process; a later register replaces it, and register(null) turns it off.
     */
    private static Action0 volumeShutter;

    private VolumeKeyShutter() {
    }

    public static void register(Action0 action) {
        volumeShutter = action;
    }

    /** Runs the kept shutter action; false when there is none yet. */
    public static boolean onVolumeKey() {
        // Read once into a local so a register(null) between the check and the call cannot lead to
        // a null call.
        Action0 action = volumeShutter;
        if (action == null) {
            return false;
        }
        action.call();
        return true;
    }
}
