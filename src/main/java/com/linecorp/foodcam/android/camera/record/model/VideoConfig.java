/*
 * Shared video settings: 30 fps from API 24 on and 15 before, a logger tagged LCVideo, and an
 * enabled flag that is false by default.
 */
package com.linecorp.foodcam.android.camera.record.model;

import android.os.Build;

import unnamed.Logger;

public final class VideoConfig {
    public static final int frameRate = Build.VERSION.SDK_INT >= 24 ? 30 : 15;
    public static final Logger logger = new Logger("LCVideo");
    public static boolean enabled = false;
}
