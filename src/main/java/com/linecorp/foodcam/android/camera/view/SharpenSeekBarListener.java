/*
 * Maps sharpen bar progress to LuxSettings.sharpen and shows the sharpen and unsharpen values in
 * the sharpen config button's label.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import unnamed.LuxSettings;

final class SharpenSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraEffectPanel panel;

    SharpenSeekBarListener(CameraEffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 to 200 gives -1.0 to +1.0; 150 gives 0.5.
        LuxSettings.sharpen = (progress / 100.0f) - 1.0f;
        this.panel.sharpenConfigButton.setText(String.format(" sharpen:%.2f, %.2f", LuxSettings.sharpen, LuxSettings.unsharpen));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
