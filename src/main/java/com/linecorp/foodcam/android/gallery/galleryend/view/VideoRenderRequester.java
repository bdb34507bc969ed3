/*
 * Runnable that asks the layout's GL renderer for another frame each time it runs.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

final class VideoRenderRequester implements Runnable
{
    VideoRenderRequester(VideoEndEditLayout readyLayout)
    {
        this.layout = readyLayout;
    }

    @Override
    public final void run()
    {
        this.layout.glRenderer.requestRender();
    }

    final VideoEndEditLayout layout;
}
