package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.FilterDebugSettings;

/**
 * Selects plain blur: enables blur and clears the alternate mode, then marks only this button red.
 */
final class BlurOnClickListener implements View.OnClickListener {
    final CameraDebugPanel owner;

    BlurOnClickListener(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // The alternate flag is cleared explicitly; otherwise a previous alternate choice would
        // persist under plain blur.
        FilterDebugSettings.instance.blurEnabled = true;
        FilterDebugSettings.instance.altBlurEnabled = false;
        this.owner.blurOnButton.setBackgroundColor(Color.RED);
        this.owner.altBlurButton.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurOffButton.setBackgroundColor(Color.TRANSPARENT);
    }
}
