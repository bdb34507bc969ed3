package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

// Shows or hides the strength controls of the debug panel.
final class StrengthPanelToggleListener implements View.OnClickListener {
    final CameraEffectPanel owner;

    StrengthPanelToggleListener(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // Both panels are collapsed first via the owner's helpers, so opening one panel never
        // leaves another open beside it.
        CameraEffectPanel.hideAllControls(this.owner);
        CameraEffectPanel.clearConfigButtonMarks(this.owner);
        // The flag flips after the collapse calls, so those calls cannot override the new state;
        // red background marks an open panel.
        this.owner.intensityVisible = !this.owner.intensityVisible;
        this.owner.debugInfoText.setVisibility(this.owner.intensityVisible ? View.VISIBLE : View.GONE);
        this.owner.intensitySeekBar.setVisibility(this.owner.intensityVisible ? View.VISIBLE : View.GONE);
        this.owner.intensityConfigButton.setBackgroundColor(this.owner.intensityVisible ? Color.RED : Color.TRANSPARENT);
    }
}
