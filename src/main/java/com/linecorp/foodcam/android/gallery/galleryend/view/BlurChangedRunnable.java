package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Runs a while after the blur type changed: the edit view re-enters its current mode, so the focus
 * ring and the touch handling follow the new type.
 */
final class BlurChangedRunnable implements Runnable {
    final GalleryEndEditLayout layout;

    BlurChangedRunnable(GalleryEndEditLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // The layout is held until this runs.
        this.layout.refreshMode();
    }
}
