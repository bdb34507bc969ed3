/*
 * Runnable that replaces the renderer's bitmap filter with a fresh OasisBitmapFilter holding the
 * given bitmap. The old filter is destroyed first, and the new one is initialised before the
 * bitmap is set. The output size is passed on only if the renderer already reports it ready.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;

import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisBitmapFilter;

import unnamed.FrameBufferObject;

final class BitmapFilterTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final Bitmap bitmap;

    BitmapFilterTask(GLSurfaceRenderer renderer, Bitmap bitmap) {
        this.renderer = renderer;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.renderer.bitmapFilter.destroy();
        this.renderer.bitmapFilter = new OasisBitmapFilter();
        this.renderer.bitmapFilter.init();
        this.renderer.bitmapFilter.setBitmap(this.bitmap);
        if (this.renderer.outputSizeReady) {
            FrameBufferObject instance = FrameBufferObject.getInstance();
            this.renderer.bitmapFilter.onOutputSizeChanged(instance.getWidth(), instance.getHeight());
        }
    }
}
