/*
 * Runnable that uploads a bitmap into the renderer's bitmap texture and then draws it through the
 * renderer's filter path, reporting through the given callback. In output mode the camera model's
 * crop mode sets the texture's visible size; otherwise CropMode.FULL keeps the whole frame.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.linecorp.foodcam.android.camera.model.CropMode;

final class BitmapDrawTask implements Runnable {
    final GLSurfaceRenderer renderer;
    final boolean useOutputMode;
    final Bitmap bitmap;
    final Matrix matrix;
    final GLSurfaceRenderer.FilterCallback callback;

    BitmapDrawTask(GLSurfaceRenderer renderer, boolean useOutputMode, Bitmap bitmap, Matrix matrix, GLSurfaceRenderer.FilterCallback callback) {
        this.renderer = renderer;
        this.useOutputMode = useOutputMode;
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.useOutputMode) {
            this.renderer.bitmapTexture.loadBitmap(this.bitmap, this.matrix, this.renderer.cameraSession.getCameraModel().getCropMode());
        } else {
            this.renderer.bitmapTexture.loadBitmap(this.bitmap, this.matrix, CropMode.FULL);
        }

        // Both Exception and Error are caught and logged, so a failed or out-of-memory draw does
        // not escape run on whatever thread executes this task.
        try {
            GLSurfaceRenderer.drawBitmapFiltered(this.renderer, this.callback);
        } catch (Exception e) {
            GLSurfaceRenderer.LOG.error("OOM", e);
        } catch (Error e) {
            GLSurfaceRenderer.LOG.error("OOM", e);
        }
    }
}
