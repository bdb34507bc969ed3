/*
 * Runnable that sets the renderer's paused flag to true; StartRenderTask sets it back to false.
 */
package com.linecorp.foodcam.android.camera.view;

final class StopRenderTask implements Runnable {
    final GLSurfaceRenderer renderer;

    StopRenderTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.paused = true;
    }
}
