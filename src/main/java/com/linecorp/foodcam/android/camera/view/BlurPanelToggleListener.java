package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

// Shows or hides the blur controls of the debug panel.
final class BlurPanelToggleListener implements View.OnClickListener {
    final CameraDebugPanel owner;

    BlurPanelToggleListener(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // The owner's collapse accessors run before the toggle, keeping at most one debug panel
        // open at a time.
        CameraDebugPanel.access$1600(this.owner);
        CameraDebugPanel.access$1700(this.owner);
        // A single flag drives every blur control below, so the three buttons and three seek bars
        // always appear or hide together.
        this.owner.blurPanelShown = !this.owner.blurPanelShown;
        this.owner.blurOnButton.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.altBlurButton.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.blurOffButton.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.primaryBlurSeekBar.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.secondaryBlurSeekBar.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.tertiaryBlurSeekBar.setVisibility(this.owner.blurPanelShown ? View.VISIBLE : View.GONE);
        this.owner.blurToggle.setBackgroundColor(this.owner.blurPanelShown ? Color.RED : Color.TRANSPARENT);
    }
}
