/*
 * Runnable that renders one frame by calling the renderer's onDrawFrame with a null GL argument.
 */
package com.linecorp.foodcam.android.camera.view;

final class DrawFrameTask implements Runnable {
    final GLSurfaceRenderer renderer;

    DrawFrameTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        this.renderer.onDrawFrame(null);
    }
}
