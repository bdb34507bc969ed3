/*
 * The renderer is released first and the texture holder second.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Runs GLVideoSurfaceRenderer.releaseRenderer, then releases the texture holder.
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
        GLVideoSurfaceRenderer.releaseRenderer(this.renderer);
        // The holder's release checks cameraTexture for null, so this call is harmless if init
        // never ran or the holder was already released.
        this.renderer.cameraTextureHolder.release();
    }

    final GLVideoSurfaceRenderer renderer;
}
