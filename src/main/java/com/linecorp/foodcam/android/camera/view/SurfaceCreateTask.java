/*
 * ErrorCallback step that builds an EGL context and a window surface over the holder's Surface. It
 * makes that surface current, then runs the renderer's onSurfaceCreated with null GL arguments.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.SurfaceHolder;

import unnamed.ErrorCallback;
import unnamed.EglCore;
import unnamed.WindowSurface;

final class SurfaceCreateTask extends ErrorCallback {
    final GLSurfaceRenderer renderer;
    final SurfaceHolder holder;

    SurfaceCreateTask(GLSurfaceRenderer renderer, SurfaceHolder holder) {
        this.renderer = renderer;
        this.holder = holder;
    }

    @Override
    public final void execute() throws Exception {
        this.renderer.eglCore = new EglCore();
        this.renderer.windowSurface = new WindowSurface(this.renderer.eglCore, this.holder.getSurface(), false);
        // This must come before onSurfaceCreated, because GL calls there need a current context on
        // this thread.
        this.renderer.windowSurface.makeCurrent();
        this.renderer.onSurfaceCreated(null, null);
    }
}
