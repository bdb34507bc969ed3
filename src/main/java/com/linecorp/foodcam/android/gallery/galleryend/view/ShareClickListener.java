/*
 * Share button handler: unless an animation is running, it logs the click, disables all panel
 * buttons, and calls share(true) on the bound actions.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.AnimationChecker;

final class ShareClickListener implements View.OnClickListener {
    final PhotoEndPanel panel;

    ShareClickListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (!AnimationChecker.isAnimating()) {
            Analytics.sendEvent("Photo", "bottom", "shareBtn");
            this.panel.setButtonsEnabled(false);
            this.panel.actions.share(true);
        }
    }
}
