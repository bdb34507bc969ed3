/*
 * Maps the third blur slider to LuxSettings.tertiaryBlur and rewrites the config button label with
 * all three blur values.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;


import unnamed.LuxSettings;

final class TertiaryBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraEffectPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        LuxSettings.tertiaryBlur = i / 100.0f;
        // Progress 80 fills the last slot with 0.80. The first two slots come from the values the
        // other blur sliders last stored.
        this.owner.blurConfigButton.setText(String.format(" blur:%.2f,%.2f,%.2f", Float.valueOf(LuxSettings.primaryBlur), Float.valueOf(LuxSettings.secondaryBlur), Float.valueOf(LuxSettings.tertiaryBlur)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    TertiaryBlurSeekBarListener(CameraEffectPanel panel) {
        this.owner = panel;
    }
}
