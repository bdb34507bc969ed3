/*
 * Value consumer that ignores the emitted value and enables the owning panel's controls;
 * onCameraRestarted subscribes it to wait for the preview-ready phase.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

final class ControlsShowConsumer implements ValueConsumer {
    private final CameraStateListener handler;

    @java.lang.Override
    public final void accept(Object obj) {
        this.handler.owner.setControlsEnabled(true);
    }

    private ControlsShowConsumer(CameraStateListener handler) {
        this.handler = handler;
    }

    public static ValueConsumer create(CameraStateListener handler) {
        return new ControlsShowConsumer(handler);
    }
}
