/*
 * Asks the layout's GL surface view to draw a new frame when run.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

final class RequestRenderRunnable implements Runnable {
    final PhotoEndEditLayout layout;

    RequestRenderRunnable(PhotoEndEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.glSurfaceView.requestRender();
    }
}
