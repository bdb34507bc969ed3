/*
 * ErrorCallback step that calls the renderer's refresh. Any exception from refresh propagates out
 * of execute.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ErrorCallback;

final class RefreshTask extends ErrorCallback {
    final GLSurfaceRenderer renderer;

    RefreshTask(GLSurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.refresh();
    }
}
