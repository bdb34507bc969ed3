package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import com.linecorp.foodcam.android.camera.model.BlurModel;

import unnamed.FilterDebugSettings;

/**
 * Maps seek bar progress to the secondary blur value, e.g. 50 becomes 0.50, and refreshes the
 * label.
 */
final class SecondaryBlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraDebugPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        FilterDebugSettings.setSecondaryBlur(i / 100.0f);
        // Label text joins all three blur values at two decimals, e.g. " blur:0.35,0.50,1.00".
        this.owner.blurToggle.setText(String.format(" blur:%.2f,%.2f,%.2f", Float.valueOf(BlurModel.primaryBlur), Float.valueOf(FilterDebugSettings.instance.secondaryBlur), Float.valueOf(FilterDebugSettings.instance.tertiaryBlur)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    SecondaryBlurSeekBarListener(CameraDebugPanel panel) {
        this.owner = panel;
    }
}
