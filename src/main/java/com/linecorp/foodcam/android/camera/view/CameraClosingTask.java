/*
 * ErrorCallback step run when the camera closes. It only logs how many counts remain on the
 * renderer's surface latch and changes no state.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ErrorCallback;

final class CameraClosingTask extends ErrorCallback {
    final GLSurfaceRenderer renderer;

    CameraClosingTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        GLSurfaceRenderer.LOG.debug("=== onCameraClosing " + this.renderer.surfaceLatch.getCount());
    }
}
