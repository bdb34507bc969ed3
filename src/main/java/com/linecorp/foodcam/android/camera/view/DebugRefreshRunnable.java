package com.linecorp.foodcam.android.camera.view;

import unnamed.SafeRunnable;

// Refreshes the debug values and schedules the next refresh one second later.
final class DebugRefreshRunnable extends SafeRunnable {
    final CameraDebugPanel owner;

    DebugRefreshRunnable(CameraDebugPanel panel) {
        this.owner = panel;
    }

    @Override // unnamed.SafeRunnable
    public final void runSafely() throws Exception {
        // Reschedules itself through the owner's handler, so refreshing continues every 1000 ms
        // until that runnable is removed from the handler.
        CameraDebugPanel.refreshDebugValues();
        this.owner.handler.postDelayed(this.owner.refreshRunnable, 1000L);
    }
}
