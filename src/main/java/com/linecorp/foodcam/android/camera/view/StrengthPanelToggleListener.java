package com.linecorp.foodcam.android.camera.view;

import android.graphics.Color;
import android.view.View;

// Shows or hides the strength controls of the debug panel.
final class StrengthPanelToggleListener implements View.OnClickListener {
    final CameraDebugPanel owner;

    StrengthPanelToggleListener(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override
    public final void onClick(View view) {
        // Both panels are collapsed first via the owner's accessors, so opening one panel never
        // leaves another open beside it.
        CameraDebugPanel.access$1600(this.owner);
        CameraDebugPanel.access$1700(this.owner);
        // The flag flips after the collapse calls, so those calls cannot override the new state;
        // red background marks an open panel.
        this.owner.strengthPanelShown = !this.owner.strengthPanelShown;
        this.owner.strengthLabel.setVisibility(this.owner.strengthPanelShown ? View.VISIBLE : View.GONE);
        this.owner.strengthSeekBar.setVisibility(this.owner.strengthPanelShown ? View.VISIBLE : View.GONE);
        this.owner.strengthToggle.setBackgroundColor(this.owner.strengthPanelShown ? Color.RED : Color.TRANSPARENT);
    }
}
