package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

// Shows or hides the blur controls of the debug panel.
final class BlurPanelToggleListener implements View.OnClickListener {
    final CameraEffectPanel owner;

    BlurPanelToggleListener(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // The owner's collapse helpers run before the toggle, keeping at most one debug panel
        // open at a time.
        CameraEffectPanel.hideAllControls(this.owner);
        CameraEffectPanel.clearConfigButtonMarks(this.owner);
        // A single flag drives every blur control below, so the three buttons and three seek bars
        // always appear or hide together.
        this.owner.blurVisible = !this.owner.blurVisible;
        this.owner.blurLens1Button.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurLens2Button.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurGaussianButton.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurSeekBar1.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurSeekBar2.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurSeekBar3.setVisibility(this.owner.blurVisible ? View.VISIBLE : View.GONE);
        this.owner.blurConfigButton.setBackgroundColor(this.owner.blurVisible ? Color.RED : Color.TRANSPARENT);
    }
}
