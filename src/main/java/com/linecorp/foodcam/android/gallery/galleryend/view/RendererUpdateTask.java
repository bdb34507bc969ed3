package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Runs GLVideoSurfaceRenderer.releaseGlSurface for the given renderer.
 */
final class RendererUpdateTask implements Runnable
{
    RendererUpdateTask(GLVideoSurfaceRenderer glvideosurfacerenderer)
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
