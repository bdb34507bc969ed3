package com.linecorp.foodcam.android.camera.view;

/**
 * Sets paused from a task so the change happens in order with other work on the renderer thread.
 */
final class SetFlagTrueTask implements Runnable {
    final GLSurfaceRenderer renderer;

    SetFlagTrueTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.paused = true;
    }
}
