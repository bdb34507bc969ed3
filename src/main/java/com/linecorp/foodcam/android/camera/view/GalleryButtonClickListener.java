/*
 * Logs the bottom-bar galleryBtn event and asks the session's UI controller to open the gallery,
 * the same steps GalleryClickListener takes.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;

final class GalleryButtonClickListener implements View.OnClickListener {
    final ShutterPanel bottomController;

    GalleryButtonClickListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void onClick(View view) {
        Analytics.logEvent("Camera", "bottom", "galleryBtn");
        bottomController.cameraController.getUiController().openGallery();
    }
}
