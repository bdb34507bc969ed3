/*
 * ImageReader listener, made only through create, that tells the renderer a probe image is
 * available by calling its static handler. The reader passed in is not forwarded.
 */
package com.linecorp.foodcam.android.camera.view;

import android.media.ImageReader;

final class FrameImageListener implements ImageReader.OnImageAvailableListener {
    private final GLSurfaceRenderer renderer;

    private FrameImageListener(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    public static ImageReader.OnImageAvailableListener create(GLSurfaceRenderer renderer) {
        return new FrameImageListener(renderer);
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        GLSurfaceRenderer.onProbeImageAvailable(this.renderer);
    }
}
