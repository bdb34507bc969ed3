/*
 * Maps unsharpen bar progress to LuxSettings.unsharpen and shows both values in the sharpen config
 * button's label.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import unnamed.LuxSettings;

final class UnsharpenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraEffectPanel panel;

    UnsharpenSeekBarListener(CameraEffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 to 800 gives -4.0 to +4.0; 650 gives 2.5.
        LuxSettings.unsharpen = (progress / 100.0f) - 4.0f;
        this.panel.sharpenConfigButton.setText(String.format(" sharpen:%.2f, %.2f", LuxSettings.sharpen, LuxSettings.unsharpen));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
