package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

/**
 * Forwards a Boolean value to the panel through ShutterPanel.access$5100.
 */
final class FlagConsumerOne implements ValueConsumer {
    private final ShutterPanel cameraView;

    private FlagConsumerOne(ShutterPanel cameraView) {
        this.cameraView = cameraView;
    }

    public static ValueConsumer create(ShutterPanel cameraView) {
        return new FlagConsumerOne(cameraView);
    }

    @java.lang.Override
    public final void accept(Object obj) {
        // A value of any other type throws ClassCastException here.
        ShutterPanel.access$5100(this.cameraView, (java.lang.Boolean) obj);
    }
}
