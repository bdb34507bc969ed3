/*
 * ErrorCallback step that binds the renderer's frame buffers and then, if a DrawCallback was
 * given, tells it a draw is done. A callback may be null, and the binding still runs.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ErrorCallback;

final class RendererInitCallbackTask extends ErrorCallback
{
    RendererInitCallbackTask(GLVideoSurfaceRenderer glvideosurfacerenderer, GLVideoSurfaceRenderer.DrawCallback listener)
    {
        super();
        this.renderer = glvideosurfacerenderer;
        this.callback = listener;
    }

    @Override
    public final void execute()
        throws Exception
    {
        this.renderer.bindFrameBuffers();
        // Binding comes first, so the callback only runs once the frame buffers are in place.
        if (this.callback != null)
        {
            this.callback.onDrawn();
        }
    }

    final GLVideoSurfaceRenderer.DrawCallback callback;
    final GLVideoSurfaceRenderer renderer;
}
