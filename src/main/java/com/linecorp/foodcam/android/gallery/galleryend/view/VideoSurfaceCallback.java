/*
 * Connects the video player to the renderer's texture. When the GL surface is created, the player
 * is pointed at the SurfaceTexture and playback starts. When the surface is destroyed, the layout
 * is released before the player's surface is cleared.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.Surface;

final class VideoSurfaceCallback implements GLVideoSurfaceRenderer.GlSurfaceListener
{
    VideoSurfaceCallback(VideoEndEditLayout readyLayout)
    {
        this.layout = readyLayout;
    }

    @Override
    public final void onSurfaceCreated()
    {
        // Wrapping the SurfaceTexture in a Surface makes decoded frames land in the holder's OES
        // texture for the renderer to draw.
        this.layout.player.setSurface(new Surface(this.layout.glRenderer.getGLVideoTetureHolder().getSurfaceTexture()));
        this.layout.playVideo(this.layout.videoPath, 0);
    }

    @Override
    public final void onSurfaceDestroyed()
    {
        this.layout.release();
        // The surface is cleared only after the layout release has run.
        this.layout.player.setSurface(null);
    }

    final VideoEndEditLayout layout;
}
