/*
 * Listener for the positive button of the alert that VideoPlayerListener shows on a playback
 * error; it keeps a reference back to that listener.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {
    final VideoPlayerListener owner;

    AlertOkListener(VideoPlayerListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
