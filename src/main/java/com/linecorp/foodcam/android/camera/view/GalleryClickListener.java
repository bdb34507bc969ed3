/*
 * Logs the same galleryBtn event as GalleryButtonClickListener and opens the gallery through the
 * shutter panel's session UI controller.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;

final class GalleryClickListener implements View.OnClickListener {
    final ShutterPanel bottomController;

    GalleryClickListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("Camera", "bottom", "galleryBtn");
        bottomController.cameraController.getUiController().openGallery();
    }
}
