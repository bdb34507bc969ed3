/*
 * Click handler for the line blur button: it logs an analytics event, then asks the editor
 * controller's edit actions to switch the blur type to LINEAR.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.BlurType;

final class LinearBlurClickListener implements View.OnClickListener {
    final PhotoEndEditor owner;

    LinearBlurClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.sendEvent("Edit", "blur", "lineBtn");
        this.owner.controller.getEditActions().setBlurType(BlurType.LINEAR);
    }
}
