/*
 * Runnable that enables the owning panel's controls when run; onCameraSwitched posts it 500 ms
 * after a camera switch.
 */
package com.linecorp.foodcam.android.camera.view;

final class ControlsShowRunnable implements Runnable {
    final CameraStateListener handler;

    ControlsShowRunnable(CameraStateListener handler) {
        this.handler = handler;
    }

    @java.lang.Override
    public final void run() {
        this.handler.owner.setControlsEnabled(true);
    }
}
