/*
 * Draw callback that, once the renderer reports a draw, starts playback of the layout's videoPath
 * with 0 as the second argument.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

final class VideoRendererCallback implements GLVideoSurfaceRenderer.DrawCallback
{
    VideoRendererCallback(VideoEndEditLayout readyLayout)
    {
        this.layout = readyLayout;
    }

    @Override
    public final void onDrawn()
    {
        this.layout.playVideo(this.layout.videoPath, 0);
    }

    final VideoEndEditLayout layout;
}
