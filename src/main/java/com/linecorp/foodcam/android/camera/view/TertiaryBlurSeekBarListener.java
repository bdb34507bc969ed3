package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.BlurModel;

import unnamed.FilterDebugSettings;

/**
 * Maps seek bar progress to the tertiary blur value, e.g. 80 becomes 0.80, and refreshes the
 * label.
 */
final class TertiaryBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraDebugPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Assigned directly to the field, unlike the other two values, which go through setters.
        FilterDebugSettings.instance.tertiaryBlur = i / 100.0f;
        this.owner.blurToggle.setText(String.format(" blur:%.2f,%.2f,%.2f", Float.valueOf(BlurModel.primaryBlur), Float.valueOf(FilterDebugSettings.instance.secondaryBlur), Float.valueOf(FilterDebugSettings.instance.tertiaryBlur)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    TertiaryBlurSeekBarListener(CameraDebugPanel panel) {
        this.owner = panel;
    }
}
