/*
 * ErrorCallback step that only binds the renderer's frame buffers; unlike
 * RendererInitCallbackTask, it notifies no draw callback.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ErrorCallback;

final class RendererSetupTask extends ErrorCallback
{
    RendererSetupTask(GLVideoSurfaceRenderer glvideosurfacerenderer)
    {
        super();
        this.renderer = glvideosurfacerenderer;
    }

    @Override
    public final void execute()
        throws Exception
    {
        this.renderer.bindFrameBuffers();
    }

    final GLVideoSurfaceRenderer renderer;
}
