/*
 * Cancel button handler for the share bar: it turns share mode off in the model, notifies
 * listeners and logs an analytics event.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.AnimationChecker;
import unnamed.Analytics;

final class ShareCancelClickListener implements View.OnClickListener {
    final PhotoEndBottomShare owner;

    ShareCancelClickListener(PhotoEndBottomShare owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Clicks during an animation are ignored entirely, with no event logged and no mode
        // change.
        if (AnimationChecker.isAnimating()) {
            return;
        } else {
            Analytics.sendEvent("Photo", "bottom", "shareCloseBtn");
        }

        this.owner.model.setShareMode(false);
        this.owner.shareListener.notifyShareModeChanged();
    }
}
