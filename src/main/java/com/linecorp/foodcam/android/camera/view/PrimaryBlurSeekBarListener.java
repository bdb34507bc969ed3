package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.BlurModel;

import unnamed.FilterDebugSettings;

/**
 * Maps seek bar progress to the primary blur value, e.g. 35 becomes 0.35, and updates the label.
 */
final class PrimaryBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraDebugPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        FilterDebugSettings.setPrimaryBlur(i / 100.0f);
        // The label reads the primary value from BlurModel rather than FilterDebugSettings, so it
        // shows whatever the setter stored there.
        this.owner.blurToggle.setText(String.format(" blur:%.2f,%.2f,%.2f", Float.valueOf(BlurModel.primaryBlur), Float.valueOf(FilterDebugSettings.instance.secondaryBlur), Float.valueOf(FilterDebugSettings.instance.tertiaryBlur)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    PrimaryBlurSeekBarListener(CameraDebugPanel panel) {
        this.owner = panel;
    }
}
