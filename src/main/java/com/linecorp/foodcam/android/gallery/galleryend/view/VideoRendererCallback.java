package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * When the renderer is prepared, the layout's video is started from offset 0.
 */
final class VideoRendererCallback implements com.linecorp.foodcam.android.gallery.galleryend.view.GLVideoSurfaceRenderer.PrepareListener
{
    VideoRendererCallback(VideoEndEditLayout readyLayout)
    {
        this.layout = readyLayout;
    }

    @Override
    public final void onPrepared()
    {
        VideoEndEditLayout.access$1400(this.layout, this.layout.videoPath, 0);
    }

    final VideoEndEditLayout layout;
}
