/*
 * Hides the overlay's zoom bar when its delayed post runs. Removing and reposting it restarts the
 * countdown.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.ViewUtils;

final class HideZoomRunnable implements Runnable
{
    final PreviewOverlayView owner;

    HideZoomRunnable(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        // INVISIBLE, unlike GONE, keeps the bar's layout space.
        ViewUtils.setVisibility(this.owner.zoomLayout, View.INVISIBLE, false);
    }
}
