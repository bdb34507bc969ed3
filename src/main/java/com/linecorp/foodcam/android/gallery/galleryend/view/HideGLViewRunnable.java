/*
 * Task that hides the layout's GL surface view by setting it GONE when run.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

final class HideGLViewRunnable implements Runnable {
    final PhotoEndEditLayout layout;

    HideGLViewRunnable(PhotoEndEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.glSurfaceView.setVisibility(View.GONE);
    }
}
