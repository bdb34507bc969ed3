/*
 * ErrorCallback step run after the camera opens successfully. It waits for the GL surface, builds
 * the camera's SurfaceTexture, starts the preview and then begins drawing.
 */
package com.linecorp.foodcam.android.camera.view;

import java.util.concurrent.TimeUnit;

import unnamed.ErrorCallback;
import unnamed.HardwareCameraParameters;

final class CameraOpenTask extends ErrorCallback {
    final GLSurfaceRenderer renderer;
    final HardwareCameraParameters parameters;

    CameraOpenTask(GLSurfaceRenderer renderer, HardwareCameraParameters parameters) {
        this.renderer = renderer;
        this.parameters = parameters;
    }

    @Override
    public final void execute() throws Exception {
        GLSurfaceRenderer.LOG.debug("=== onCameraOpenSucceed " + this.renderer.surfaceLatch.getCount());
        try {
            // Waits at most three seconds for the surface latch. If the wait times out or throws,
            // setup carries on anyway, and an exception is only logged.
            this.renderer.surfaceLatch.await(3000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            GLSurfaceRenderer.LOG.error(e);
        }
        // The texture must exist before setUpSurfaceTexture hands it to the camera session.
        this.renderer.cameraTextureHolder.createSurfaceTexture(this.renderer);
        this.renderer.cameraTextureHolder.setUpSurfaceTexture(this.renderer.cameraSession, this.parameters);
        GLSurfaceRenderer.startDrawing(this.renderer);
    }
}
