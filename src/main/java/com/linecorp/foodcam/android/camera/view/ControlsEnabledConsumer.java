/*
 * Adapts a ShutterPanel to ValueConsumer. create wraps the panel, and each accept casts its value
 * to Boolean and hands both to a static panel method.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

/**
 * Forwards a Boolean value to the panel through ShutterPanel.onControlsEnabledChanged.
 */
final class ControlsEnabledConsumer implements ValueConsumer {
    private final ShutterPanel shutterPanel;

    private ControlsEnabledConsumer(ShutterPanel shutterPanel) {
        this.shutterPanel = shutterPanel;
    }

    public static ValueConsumer create(ShutterPanel shutterPanel) {
        return new ControlsEnabledConsumer(shutterPanel);
    }

    @java.lang.Override
    public final void accept(Object obj) {
        // A value that is not a Boolean throws ClassCastException here. A null passes through
        // unchanged.
        ShutterPanel.onControlsEnabledChanged(this.shutterPanel, (java.lang.Boolean) obj);
    }
}
