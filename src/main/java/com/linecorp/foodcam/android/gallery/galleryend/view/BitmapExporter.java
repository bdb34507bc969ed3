/*
 * Exports an edited photo. export picks the filter on the caller's thread and queues the rendering
 * on the renderer. render runs the edit chain over the uploaded photo, shows the result into an
 * off-screen target of the photo's size and reads it back as RGBA bytes into a new bitmap. Any
 * failure is logged. In every case, the callback then runs exactly once on the main thread,
 * getting null on failure.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import unnamed.MainThreadRunner;
import unnamed.EditModel;
import unnamed.LoggerFactory;
import unnamed.RenderTarget;

/**
 * Renders a photo through an edit off screen, at the photo's size, on the edit renderer's GL
 * thread, and hands the pixels back as a new bitmap (null when rendering failed) on the main
 * thread.
 */
public final class BitmapExporter {
    public interface Callback {
        void onBitmapReady(Bitmap bitmap);
    }

    private final PhotoEndRenderer renderer;

    public BitmapExporter(PhotoEndRenderer renderer) {
        this.renderer = renderer;
    }

    public void export(final Bitmap source, final EditModel model, final Callback callback) {
        // With nothing selected, the default filter is used.
        final FoodFilters.FilterType filter = model.getSelected() == null ? FilterDefaults.defaultFilter : model.getSelected().filter;
        this.renderer.queue(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                // Throwable is caught, so errors such as running out of memory still reach the
                // callback, with null.
                try {
                    result = render(source, model, filter);
                } catch (Throwable e) {
                    LoggerFactory.GALLERY.error("export render failed", e);
                }
                final Bitmap bitmap = result;
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(bitmap);
                    }
                });
            }
        });
    }

    /**
     * Must run on a thread whose GL context is current, as the queued task does.
     */
    static Bitmap render(Bitmap source, EditModel model, FoodFilters.FilterType filter) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A new chain is built for each export and destroyed in the finally block.
        PhotoEndRenderer.EditChain chain = new PhotoEndRenderer.EditChain(FoodApplication.getContext(), filter);
        int texture = PhotoEndRenderer.loadTexture(source, 0);
        RenderTarget target = new RenderTarget();
        try {
            // The chain renders at the photo's size before the target exists, and the target is
            // bound only for the final show.
            int id = chain.draw(texture, width, height, model);
            target.create(width, height, 0, false);
            target.bind();
            chain.show(id, new Rect(0, 0, width, height), false);
            // Four bytes per pixel: a 4000x3000 photo needs 48,000,000 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            // Read while the target is still bound, so the pixels come from it.
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            target.unbind();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // copyPixelsFromBuffer starts at the buffer's position, so the position is set back to
            // 0.
            pixels.rewind();
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        } finally {
            // Runs even when drawing throws. The exception then reaches export's catch after
            // everything has been released.
            target.release();
            PhotoEndRenderer.loadTexture(null, texture);
            chain.destroy();
        }
    }
}
