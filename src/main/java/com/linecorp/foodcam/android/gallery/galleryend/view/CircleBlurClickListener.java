/*
 * Click handler for the circle blur button: it logs an analytics event, then asks the editor
 * controller's edit actions to switch the blur type to CIRCLE.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.BlurType;

final class CircleBlurClickListener implements View.OnClickListener {
    final PhotoEndEditor owner;

    CircleBlurClickListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Analytics.sendEvent("Edit", "blur", "circleBtn");
        this.owner.controller.getEditActions().setBlurType(BlurType.CIRCLE);
    }
}
