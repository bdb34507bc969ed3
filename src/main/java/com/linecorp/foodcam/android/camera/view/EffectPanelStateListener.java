/*
 * Resizes the effect panel's root view to fit the camera crop mode whenever the UI controller
 * reports a crop-mode change; general state updates are ignored.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;

import unnamed.CameraButtonListener;
import unnamed.DeviceInfo;

final class EffectPanelStateListener extends CameraButtonListener {
    final CameraEffectPanel panel;

    EffectPanelStateListener(CameraEffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onStateUpdated() {

    }

    @Override
    public final void onCropModeChanged() {
        final CameraModel cameraModel = this.panel.cameraModel;

        CropMode cropMode = cameraModel.getCropMode();

        // One-to-one and three-to-four share a height of 4:3 of the screen width minus 200 px. For
        // a 1080 px wide screen that is 1440 - 200 = 1240, while FULL gives 1080 * 16 / 9 = 1920.
        if (cropMode == CropMode.ONE_TO_ONE) {
            this.panel.rootView.getLayoutParams().height = DeviceInfo.getScreenWidth() * 4 / 3 - 200;
        } else if (cropMode == CropMode.TREE_TO_FOUR) {
            this.panel.rootView.getLayoutParams().height = DeviceInfo.getScreenWidth() * 4 / 3 - 200;
        } else if (cropMode == CropMode.FULL) {
            this.panel.rootView.getLayoutParams().height = DeviceInfo.getScreenWidth() * 16 / 9;
        }

        // The params are changed in place, so requestLayout is what applies the new height; any
        // other crop mode keeps the old height.
        this.panel.rootView.requestLayout();
    }

}
