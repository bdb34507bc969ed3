/*
 * Turns blur off in the shared LuxSettings and marks blurGaussianButton red while clearing the two
 * lens buttons.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.LuxSettings;

final class BlurOffClickListener implements View.OnClickListener {
    final CameraEffectPanel owner;

    BlurOffClickListener(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // altBlurEnabled keeps its last value here; both enabling listeners overwrite it when blur
        // is turned back on.
        LuxSettings.blurEnabled = false;
        this.owner.blurLens1Button.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurLens2Button.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurGaussianButton.setBackgroundColor(Color.RED);
    }
}
