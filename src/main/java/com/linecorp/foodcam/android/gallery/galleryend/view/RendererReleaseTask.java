/*
 * ErrorCallback step that tears down rendering resources in order. Filters are destroyed, then
 * frame buffers are released, then queued draw tasks are dropped so none of them run after the
 * resources are gone.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ErrorCallback;

final class RendererReleaseTask extends ErrorCallback
{
    RendererReleaseTask(GLVideoSurfaceRenderer glvideosurfacerenderer)
    {
        super();
        this.renderer = glvideosurfacerenderer;
    }

    @Override
    public final void execute()
        throws Exception
    {
        this.renderer.destroyFilters();
        this.renderer.releaseFrameBuffers();
        this.renderer.drawQueue.clear();
    }

    final GLVideoSurfaceRenderer renderer;
}
