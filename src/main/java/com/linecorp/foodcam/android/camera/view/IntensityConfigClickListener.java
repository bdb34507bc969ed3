/*
 * Toggles the intensity seek bar. Each click hides all effect controls and unmarks all three
 * config buttons, then flips the intensity flag and shows the bar with a red button when it turns
 * on.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class IntensityConfigClickListener implements View.OnClickListener {
    final CameraEffectPanel panel;

    IntensityConfigClickListener(CameraEffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        CameraEffectPanel.setViewHidden(this.panel.blurLens1Button, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.blurLens2Button, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.blurGaussianButton, View.GONE);

        CameraEffectPanel.setViewHidden(this.panel.blurSeekBar1, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.blurSeekBar2, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.blurSeekBar3, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.intensitySeekBar, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.sharpenSeekBar, View.GONE);
        CameraEffectPanel.setViewHidden(this.panel.unsharpenSeekBar, View.GONE);

        this.panel.sharpenConfigButton.setBackgroundColor(0);
        this.panel.blurConfigButton.setBackgroundColor(0);
        this.panel.intensityConfigButton.setBackgroundColor(0);

        // The flag flips only here, so the first click shows the bar and the second hides it,
        // whatever the other tools showed.
        this.panel.intensityVisible = !this.panel.intensityVisible;

        this.panel.intensitySeekBar.setVisibility(this.panel.intensityVisible ? View.VISIBLE : View.GONE);
        // 0xFFFF0000 is opaque red; 0 is fully transparent.
        this.panel.intensityConfigButton.setBackgroundColor(this.panel.intensityVisible ? 0xFFFF0000 : 0);
    }
}
