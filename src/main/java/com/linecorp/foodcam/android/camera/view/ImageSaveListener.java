/*
 * ImageReader listener, built through create. Each time an image becomes available, it passes the
 * reader to the renderer's static filtered-image handler, together with the renderer and the
 * callback it was made with.
 */
package com.linecorp.foodcam.android.camera.view;

import android.media.ImageReader;

final class ImageSaveListener implements ImageReader.OnImageAvailableListener {
    private final GLSurfaceRenderer renderer;
    private final GLSurfaceRenderer.FilterCallback callback;

    private ImageSaveListener(GLSurfaceRenderer renderer, GLSurfaceRenderer.FilterCallback callback) {
        this.renderer = renderer;
        this.callback = callback;
    }

    public static ImageReader.OnImageAvailableListener create(GLSurfaceRenderer renderer, GLSurfaceRenderer.FilterCallback callback) {
        return new ImageSaveListener(renderer, callback);
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        GLSurfaceRenderer.onFilteredImageAvailable(this.renderer, this.callback, imageReader);
    }
}
