/*
 * Runnable that switches the renderer's live filter to a given type. It records the type, destroys
 * the old filter, creates a new one from FoodFilters using the renderer's current filter options,
 * and initialises it.
 */
package com.linecorp.foodcam.android.camera.view;

import android.content.Context;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

import unnamed.FrameBufferObject;

final class FilterChangeTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final FoodFilters.FilterType filterType;
    final Context context;

    FilterChangeTask(GLSurfaceRenderer renderer, FoodFilters.FilterType filterType, Context context) {
        this.renderer = renderer;
        this.filterType = filterType;
        this.context = context;
    }

    @Override
    public final void run() {
        this.renderer.currentFilterType = this.filterType;
        this.renderer.filter.destroy();
        this.renderer.filter = FoodFilters.createFilterForType(this.context, this.filterType, this.renderer.filterOptions);
        this.renderer.filter.init();
        // If the output size is already known, the new filter gets the shared frame buffer's width
        // and height now; otherwise it is left for a later size change.
        if (this.renderer.outputSizeReady) {
            FrameBufferObject instance = FrameBufferObject.getInstance();
            this.renderer.filter.onOutputSizeChanged(instance.getWidth(), instance.getHeight());
        }
    }
}
