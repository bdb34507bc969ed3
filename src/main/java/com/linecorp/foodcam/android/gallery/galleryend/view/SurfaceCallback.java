/*
 * Ties the GL surface lifecycle to rendering: each size or format change posts a render of the
 * current bitmap onto the layout's queue, and destroying the surface resets the renderer's image.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
    final PhotoEndEditLayout layout;

    SurfaceCallback(PhotoEndEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.layout.post(new RenderRunnable(this));
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.layout.getPhotoEndGLSurfaceRenderer().resetImage();
    }
}
