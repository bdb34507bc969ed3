/*
 * Renders the layout's current bitmap through its GL surface renderer with the layout's render
 * callback; skipped while no state or bitmap is loaded.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

final class RenderRunnable implements Runnable {
    final SurfaceCallback owner;

    RenderRunnable(SurfaceCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (this.owner.layout.photoEndState != null && this.owner.layout.photoEndState.getBitmap() != null) {
            this.owner.layout.getPhotoEndGLSurfaceRenderer().render(this.owner.layout.photoEndState.getBitmap(), this.owner.layout.renderCallback);
        }
    }
}
