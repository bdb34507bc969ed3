package com.linecorp.foodcam.android.camera.model;

import unnamed.CameraSize;

/** The sizes the chooser picked for the open camera, for the debug panel. */
public final class CameraDebugInfo {
    /**
     * Static, so the values stay from the last camera opened until the next chooser run replaces
     * them.
     */
    public static CameraSize previewSizeResult;
    public static CameraSize pictureSizeResult;
}
