/*
 * Runnable wrapper around the renderer's static onResumed handler, so resume work can be queued as
 * a task.
 */
package com.linecorp.foodcam.android.camera.view;

final class ResumeTask implements Runnable {
    final GLSurfaceRenderer renderer;

    ResumeTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        GLSurfaceRenderer.onResumed(this.renderer);
    }
}
