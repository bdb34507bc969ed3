/*
 * Maps brightness seek bar progress to the camera model's brightness and copies it into
 * LuxSettings. It keeps the bar on screen while the user drags, and builds the bar's label from
 * the copied value.
 */
package com.linecorp.foodcam.android.camera.view;

import android.widget.TextView;

import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;

import unnamed.LuxSettings;

final class BrightnessSeekListener implements CustomSeekBar.OnChangeListener
{
    final PreviewOverlayView owner;

    BrightnessSeekListener(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress 0..40, centred on 20, becomes -1.0..1.0. For example, progress 30 gives (30 -
        // 20) / 10 / 2 = 0.5.
        this.owner.cameraModel.brightness = (progress - 20) / 10.0f / 2.0f;
        LuxSettings.brightness = this.owner.cameraModel.brightness;
        this.owner.brightnessSeekBar.updateLabel(false);
    }

    @Override
    public final void onStartTrackingTouch(CustomSeekBar seekBar)
    {
        this.owner.showBrightness(true);
        this.owner.brightnessSeekBar.setTracking(true);
    }

    @Override
    public final void onStopTrackingTouch(CustomSeekBar seekBar)
    {
        // Releasing the thumb restarts the overlay's 2000 ms hide timer, where touching it had
        // cancelled the timer.
        this.owner.showBrightness(false);
        this.owner.brightnessSeekBar.setTracking(false);
    }

    @Override
    public final void onUpdateLabel(CustomSeekBar seekBar, TextView textView)
    {
        // The label doubles the stored value, so brightness 0.5 reads "1.0" and the full range
        // reads -2.0..2.0.
        textView.setText(String.format("%.1f", LuxSettings.brightness * 2.0f));
    }
}
