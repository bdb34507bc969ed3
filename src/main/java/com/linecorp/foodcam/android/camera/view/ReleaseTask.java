/*
 * Runnable that frees the renderer's resources through its static release helper, and only then
 * releases the camera texture and SurfaceTexture.
 */
package com.linecorp.foodcam.android.camera.view;

final class ReleaseTask implements Runnable {
    final GLSurfaceRenderer renderer;

    ReleaseTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        GLSurfaceRenderer.releaseResources(this.renderer);
        this.renderer.cameraTextureHolder.release();
    }
}
