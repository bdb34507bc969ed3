package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.Surface;

/**
 * Connects the player to the GL surface texture once it exists and detaches it when released.
 */
final class VideoSurfaceCallback implements com.linecorp.foodcam.android.gallery.galleryend.view.GLVideoSurfaceRenderer.SurfaceListener
{
    VideoSurfaceCallback(VideoEndEditLayout readyLayout)
    {
        this.layout = readyLayout;
    }

    @Override
    public final void onSurfaceReady()
    {
        // The player needs the texture surface before opening the video, so the surface is set
        // first.
        this.layout.player.setSurface(new Surface(this.layout.glRenderer.getGLVideoTetureHolder().getSurfaceTexture()));
        VideoEndEditLayout.access$1400(this.layout, this.layout.videoPath, 0);
    }

    @Override
    public final void onSurfaceReleased()
    {
        // The layout is released before the player's surface is cleared.
        this.layout.release();
        this.layout.player.setSurface(null);
    }

    final VideoEndEditLayout layout;
}
