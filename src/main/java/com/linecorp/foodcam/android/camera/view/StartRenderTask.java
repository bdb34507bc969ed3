/*
 * Runnable that sets the renderer's paused flag to false; StopRenderTask sets it back to true.
 */
package com.linecorp.foodcam.android.camera.view;

final class StartRenderTask implements Runnable {
    final GLSurfaceRenderer renderer;

    StartRenderTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.paused = false;
    }
}
