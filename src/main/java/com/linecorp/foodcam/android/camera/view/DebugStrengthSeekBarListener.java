/*
 * Lets the debug panel's seek bar set the renderer strength directly, then refreshes the panel's
 * debug readout so it shows the new value.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.SeekBar;

import unnamed.LuxSettings;

final class DebugStrengthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraEffectPanel owner;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by a float, so 75 gives 0.75 rather than integer 0;
        // StrengthSeekBarListener writes the same field.
        LuxSettings.filterIntensity = progress / 100.0f;
        CameraEffectPanel.refreshDebugValues();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    DebugStrengthSeekBarListener(CameraEffectPanel panel) {
        this.owner = panel;
    }
}
