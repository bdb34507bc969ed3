package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

import unnamed.FilterDebugSettings;

/**
 * Turns blur off and marks only this button red.
 */
final class BlurOffClickListener implements View.OnClickListener {
    final CameraDebugPanel owner;

    BlurOffClickListener(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // The alternate flag is left untouched, so choosing plain or alternate later must set it
        // again, as those listeners do.
        FilterDebugSettings.instance.blurEnabled = false;
        this.owner.blurOnButton.setBackgroundColor(Color.TRANSPARENT);
        this.owner.altBlurButton.setBackgroundColor(Color.TRANSPARENT);
        this.owner.blurOffButton.setBackgroundColor(Color.RED);
    }
}
