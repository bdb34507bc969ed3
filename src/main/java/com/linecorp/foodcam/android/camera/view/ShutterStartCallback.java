/*
 * Callback, made only through create, whose call starts the shutter through the panel's own
 * startShutter. It is the counterpart of ShutterEndCallback, which calls endShutter.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.Callback;

final class ShutterStartCallback implements Callback {
    private final ShutterPanel shutterPanel;

    private ShutterStartCallback(ShutterPanel shutterPanel) {
        this.shutterPanel = shutterPanel;
    }

    public static Callback create(ShutterPanel shutterPanel) {
        return new ShutterStartCallback(shutterPanel);
    }

    @Override
    public final void call() {
        this.shutterPanel.startShutter();
    }
}
