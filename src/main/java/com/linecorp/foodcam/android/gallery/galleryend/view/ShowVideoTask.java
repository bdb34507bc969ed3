/*
 * ErrorCallback subclass whose execute calls PhotoEndPagerItem.showVideo for its owner, passing
 * true.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ErrorCallback;

final class ShowVideoTask extends ErrorCallback {
    final PhotoEndPagerItem owner;

    ShowVideoTask(PhotoEndPagerItem viewer) {
        this.owner = viewer;
    }

    @Override
    public final void execute() throws Exception {
        PhotoEndPagerItem.showVideo(this.owner, true);
    }
}
