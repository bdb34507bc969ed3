/*
 * ErrorCallback step that releases the renderer's filters and then drops every task still waiting
 * in its pending queue, without running any of them.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ErrorCallback;

final class ClearQueueTask extends ErrorCallback {
    final GLSurfaceRenderer renderer;

    ClearQueueTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.releaseFilters();
        this.renderer.pendingQueue.clear();
    }
}
