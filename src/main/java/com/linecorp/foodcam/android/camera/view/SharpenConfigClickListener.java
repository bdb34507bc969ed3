package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * The sharpen tab of the debug panel: hides the other tools, then shows or hides the sharpen and
 * unsharpen bars, marking the button red while they show.
 */
final class SharpenConfigClickListener implements View.OnClickListener {
    final CameraEffectPanel panel;

    SharpenConfigClickListener(CameraEffectPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        // Other tools are hidden and marks cleared first, so the sharpen bars are the only tool
        // showing after the toggle.
        CameraEffectPanel.hideAllControls(this.panel);
        CameraEffectPanel.clearConfigButtonMarks(this.panel);
        this.panel.sharpenVisible = !this.panel.sharpenVisible;
        this.panel.sharpenSeekBar.setVisibility(this.panel.sharpenVisible ? View.VISIBLE : View.GONE);
        this.panel.unsharpenSeekBar.setVisibility(this.panel.sharpenVisible ? View.VISIBLE : View.GONE);
        // 0xFFFF0000 is opaque red for the active tab; 0 is fully transparent.
        this.panel.sharpenConfigButton.setBackgroundColor(this.panel.sharpenVisible ? 0xFFFF0000 : 0);
    }
}
