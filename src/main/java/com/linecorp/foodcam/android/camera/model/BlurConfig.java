package com.linecorp.foodcam.android.camera.model;

/**
 * The blur pass's current Gaussian kernel size, as the renderer last set it.
 */
public final class BlurConfig {
    /**
     * Volatile, as the renderer sets it on its own thread and other threads read it.
     */
    public static volatile float kernelSize = 1f;

    private BlurConfig() {
    }
}
