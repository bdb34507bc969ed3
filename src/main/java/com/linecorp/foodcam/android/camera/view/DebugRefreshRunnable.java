package com.linecorp.foodcam.android.camera.view;

import unnamed.ErrorCallback;

// Refreshes the debug values and schedules the next refresh one second later.
final class DebugRefreshRunnable extends ErrorCallback {
    final CameraEffectPanel owner;

    DebugRefreshRunnable(CameraEffectPanel panel) {
        this.owner = panel;
    }

    @Override // unnamed.ErrorCallback
    public final void execute() throws Exception {
        // Reschedules itself through the owner's handler, so refreshing continues every 1000 ms
        // until that runnable is removed from the handler.
        CameraEffectPanel.refreshDebugValues();
        this.owner.debugInfoText.postDelayed(this.owner.hideTask, 1000L);
    }
}
