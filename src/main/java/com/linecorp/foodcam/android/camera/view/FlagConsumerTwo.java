package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

/**
 * Forwards a Boolean value to the panel through ShutterPanel.access$5200.
 */
final class FlagConsumerTwo implements ValueConsumer {
    private final ShutterPanel cameraView;

    private FlagConsumerTwo(ShutterPanel cameraView) {
        this.cameraView = cameraView;
    }

    public static ValueConsumer create(ShutterPanel cameraView) {
        return new FlagConsumerTwo(cameraView);
    }

    @java.lang.Override
    public final void accept(Object obj) {
        // A value of any other type throws ClassCastException here.
        ShutterPanel.access$5200(this.cameraView, (java.lang.Boolean) obj);
    }
}
