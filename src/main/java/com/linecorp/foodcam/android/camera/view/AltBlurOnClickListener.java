package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.FilterDebugSettings;

/**
 * Selects alternate blur: both flags are set, and only this button is marked red.
 */
final class AltBlurOnClickListener implements View.OnClickListener {
    final CameraDebugPanel owner;

    AltBlurOnClickListener(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        FilterDebugSettings.instance.blurEnabled = true;
        FilterDebugSettings.instance.altBlurEnabled = true;
        this.owner.blurOnButton.setBackgroundColor(Color.TRANSPARENT);
        this.owner.altBlurButton.setBackgroundColor(Color.RED);
        this.owner.blurOffButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
