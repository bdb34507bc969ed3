/*
 * The task holds only a renderer reference. All release work happens in the static renderer
 * method, and the task defers that call to whatever thread runs it.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Runs GLVideoSurfaceRenderer.releaseGlSurface for the given renderer.
 */
final class GlSurfaceReleaseTask implements Runnable
{
    GlSurfaceReleaseTask(GLVideoSurfaceRenderer glvideosurfacerenderer)
    {
        this.renderer = glvideosurfacerenderer;
    }

    @Override
    public final void run()
    {
        GLVideoSurfaceRenderer.releaseGlSurface(this.renderer);
    }

    final GLVideoSurfaceRenderer renderer;
}
