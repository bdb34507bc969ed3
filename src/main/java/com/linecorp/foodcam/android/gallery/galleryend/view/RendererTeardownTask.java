package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Runs GLVideoSurfaceRenderer.access$2400, then releases the texture holder.
 */
final class RendererTeardownTask implements Runnable
{
    RendererTeardownTask(GLVideoSurfaceRenderer glvideosurfacerenderer)
    {
        this.renderer = glvideosurfacerenderer;
    }

    @Override
    public final void run()
    {
        GLVideoSurfaceRenderer.access$2400(this.renderer);
        this.renderer.textureHolder.release();
    }

    final GLVideoSurfaceRenderer renderer;
}
