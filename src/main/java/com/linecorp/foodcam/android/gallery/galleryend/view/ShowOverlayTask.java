/*
 * Delayed task that shows the touch listener's overlay; posted on FILTER-mode touch down.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

final class ShowOverlayTask implements Runnable {
    final PhotoEndTouchListener owner;

    ShowOverlayTask(PhotoEndTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.setOverlayVisible(true);
    }
}
