/*
 * ErrorCallback step that builds the GL output for a SurfaceHolder. It creates an EGL context and
 * a window surface on the holder's Surface, and makes that surface current. It then runs the
 * renderer's surface setup and finally notifies the optional listener.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.SurfaceHolder;

import unnamed.EglCore;
import unnamed.ErrorCallback;
import unnamed.WindowSurface;

final class SurfaceInitTask extends ErrorCallback
{
    SurfaceInitTask(GLVideoSurfaceRenderer glvideosurfacerenderer, SurfaceHolder surfaceholder)
    {
        super();
        this.renderer = glvideosurfacerenderer;
        this.surfaceHolder = surfaceholder;
    }

    @Override
    public final void execute()
        throws Exception
    {
        this.renderer.glContext = new EglCore();
        this.renderer.renderSurface = new WindowSurface(this.renderer.glContext, this.surfaceHolder.getSurface(), false);
        // The surface must be current before onSurfaceCreated, because GL calls made there go to
        // the current context.
        this.renderer.renderSurface.makeCurrent();
        this.renderer.onSurfaceCreated(null, null);
        // The listener is optional; without one, setup still completes.
        if (this.renderer.listener != null)
        {
            this.renderer.listener.onSurfaceCreated();
        }
    }

    final GLVideoSurfaceRenderer renderer;
    final SurfaceHolder surfaceHolder;
}
