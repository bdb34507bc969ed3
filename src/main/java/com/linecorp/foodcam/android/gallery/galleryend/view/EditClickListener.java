/*
 * Edit button handler: unless an animation is running, it logs the click with an MT parameter of 1
 * for a video or 0 for a photo, then calls startEdit on the bound actions.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.AnimationChecker;

final class EditClickListener implements View.OnClickListener {
    final PhotoEndPanel panel;

    EditClickListener(PhotoEndPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (!AnimationChecker.isAnimating()) {
            Analytics.sendEventWithParam("Photo", "bottom", "editBtn", String.format("MT:%s", this.panel.model.getCurrentItem().isVideo() ? "1" : "0"));
            this.panel.actions.startEdit();
        }
    }
}
