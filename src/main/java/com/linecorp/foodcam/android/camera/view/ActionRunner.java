package com.linecorp.foodcam.android.camera.view;

import unnamed.Callback;

/**
 * Adapts a no-argument Callback to a panel call bound at creation.
 */
final class ActionRunner implements Callback {
    private final ShutterPanel cameraView;

    private ActionRunner(ShutterPanel cameraView) {
        this.cameraView = cameraView;
    }

    public static Callback create(ShutterPanel cameraView) {
        return new ActionRunner(cameraView);
    }

    @java.lang.Override
    public final void call() {
        ShutterPanel.access$4900(this.cameraView);
    }
}
