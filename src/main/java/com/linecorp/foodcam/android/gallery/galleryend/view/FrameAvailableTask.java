package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * A new video frame is in the SurfaceTexture: draw it (on the GL thread).
 */
final class FrameAvailableTask implements Runnable {
    final GLVideoSurfaceRenderer renderer;

    FrameAvailableTask(GLVideoSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        // Passes null for the GL10 argument, so run this on the GL thread, where the frame is
        // drawn.
        this.renderer.onDrawFrame(null);
    }
}
