/*
 * Tracks the drawing surface of a PhotoEndPagerItem's TextureView. When a SurfaceTexture becomes
 * available it is wrapped in a Surface stored on the owner. On destruction that Surface is
 * released, the field is cleared and the owner is released.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    final PhotoEndPagerItem owner;

    SurfaceTextureHandler(PhotoEndPagerItem viewer) {
        this.owner = viewer;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        this.owner.surface = new Surface(surfaceTexture);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The null check covers destruction before any Surface was created; clearing the field
        // leaves null on the owner instead of a released Surface.
        if (this.owner.surface != null) {
            this.owner.surface.release();
            this.owner.surface = null;
        }
        this.owner.release();
        // Returning true lets the TextureView release the SurfaceTexture, which nothing uses again.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
