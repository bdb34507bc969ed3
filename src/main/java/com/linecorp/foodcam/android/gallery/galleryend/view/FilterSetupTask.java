/*
 * Runnable that replaces the renderer's filter group with one built for the given filter type. It
 * is meant to run where GL calls are valid. The old group is destroyed before the new one is
 * created and initialized. The new group is then sized to the shared frame buffer when the surface
 * and camera size are both ready.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;

import unnamed.FrameBufferObject;

final class FilterSetupTask implements Runnable
{
    FilterSetupTask(GLVideoSurfaceRenderer glvideosurfacerenderer, com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType filter, Context context1)
    {
        this.renderer = glvideosurfacerenderer;
        this.filterType = filter;
        this.context = context1;
    }

    @Override
    public final void run()
    {
        // The type is stored on the renderer before the group is rebuilt, so it already names the
        // new filter.
        this.renderer.filterType = filterType;
        if (this.renderer.filterGroup != null)
        {
            this.renderer.filterGroup.destroy();
        }
        this.renderer.filterGroup = com.linecorp.foodcam.android.camera.model.FoodFilters.createFilterForType(this.context, this.filterType, false);
        this.renderer.filterGroup.init();
        // Until both flags are set, this task does not apply the frame buffer size to the new
        // group.
        if (this.renderer.surfaceReady && this.renderer.cameraSizeReady)
        {
            FrameBufferObject size = FrameBufferObject.getInstance();
            this.renderer.filterGroup.onOutputSizeChanged(size.getWidth(), size.getHeight());
        }
    }

    final com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType filterType;
    final Context context;
    final GLVideoSurfaceRenderer renderer;
}
