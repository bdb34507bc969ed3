/*
 * Selects the first blur lens: blur on and alternate mode off in the static LuxSettings, with
 * blurLens1Button alone highlighted red.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.LuxSettings;

final class BlurOnClickListener implements View.OnClickListener {
    final CameraEffectPanel owner;

    BlurOnClickListener(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        LuxSettings.blurEnabled = true;
        // Clearing this flag matters because AltBlurOnClickListener sets it and
        // BlurOffClickListener leaves it unchanged.
        LuxSettings.altBlurEnabled = false;
        this.owner.blurLens1Button.setBackgroundColor(Color.RED);
        this.owner.blurLens2Button.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurGaussianButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
