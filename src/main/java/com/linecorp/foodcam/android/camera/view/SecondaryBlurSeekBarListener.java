/*
 * Maps the second blur slider to LuxSettings.secondaryBlur, then relabels the shared config button
 * with the current primary, secondary and tertiary values.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;


import unnamed.LuxSettings;

final class SecondaryBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraEffectPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        LuxSettings.secondaryBlur = i / 100.0f;
        // Progress 5 becomes 0.05 and prints as 0.05 in the middle slot. The other two values are
        // read fresh from LuxSettings, so the label matches every slider.
        this.owner.blurConfigButton.setText(String.format(" blur:%.2f,%.2f,%.2f", Float.valueOf(LuxSettings.primaryBlur), Float.valueOf(LuxSettings.secondaryBlur), Float.valueOf(LuxSettings.tertiaryBlur)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    SecondaryBlurSeekBarListener(CameraEffectPanel panel) {
        this.owner = panel;
    }
}
