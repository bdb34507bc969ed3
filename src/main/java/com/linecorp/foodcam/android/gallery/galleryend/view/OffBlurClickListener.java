/*
 * Click handler for the blur off button: it logs an analytics event, then asks the editor
 * controller's edit actions to set the blur type to OFF.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.BlurType;

final class OffBlurClickListener implements View.OnClickListener {
    final PhotoEndEditor owner;

    OffBlurClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.sendEvent("Edit", "blur", "offBtn");
        this.owner.controller.getEditActions().setBlurType(BlurType.OFF);
    }
}
