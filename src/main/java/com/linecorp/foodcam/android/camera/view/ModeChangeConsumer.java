/*
 * Value consumer that casts each emitted value to CaptureMode and passes it, together with the
 * stored panel, to ShutterPanel.showCaptureMode; a value of another type throws
 * ClassCastException.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

final class ModeChangeConsumer implements ValueConsumer {
    private final ShutterPanel panel;

    private ModeChangeConsumer(ShutterPanel panel) {
        this.panel = panel;
    }

    public static ValueConsumer create(ShutterPanel panel) {
        return new ModeChangeConsumer(panel);
    }

    @java.lang.Override
    public final void accept(Object obj) {
        ShutterPanel.showCaptureMode(this.panel, (com.linecorp.foodcam.android.camera.model.CameraModel.CaptureMode) obj);
    }
}
