/*
 * Handles a click on the second blur-lens button. It turns blur on in the alternate mode through
 * the static LuxSettings flags and highlights that button.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.LuxSettings;

final class AltBlurOnClickListener implements View.OnClickListener {
    final CameraEffectPanel owner;

    AltBlurOnClickListener(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        LuxSettings.blurEnabled = true;
        LuxSettings.altBlurEnabled = true;
        // The three blur buttons act as a single choice, so the other two are reset to transparent
        // and only one stays red.
        this.owner.blurLens1Button.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurLens2Button.setBackgroundColor(Color.RED);
        this.owner.blurGaussianButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
