/*
 * Click action for the aspect-ratio button. It logs the tap, reads the current crop from the
 * shared model, then asks the camera session to flip the crop between 1:1 and 3:4.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.CropMode;

import unnamed.Analytics;
import unnamed.Callback;

final class AspectRatioAction implements Callback {
    private final TopBarController controller;
    private final View rootView;
    private AspectRatioAction(final TopBarController controller, final View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    public static Callback create(final TopBarController controller, final View view) {
        return new AspectRatioAction(controller, view);
    }

    @Override
    public final void call() {
        Analytics.logEvent("Camera", "top", "ratioBtn");
        // Only these two modes toggle. For any other crop mode neither branch matches, so only the
        // analytics event is recorded. The model is not written here; the change goes through
        // cameraController.
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE) {
            this.controller.cameraController.setAspectRatio(CropMode.TREE_TO_FOUR);
            return;
        }
        if (this.controller.model.getCropMode() == CropMode.TREE_TO_FOUR) {
            this.controller.cameraController.setAspectRatio(CropMode.ONE_TO_ONE);
        }
    }
}
