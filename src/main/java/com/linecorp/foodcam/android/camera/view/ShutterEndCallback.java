/*
 * Callback, made only through create, whose call ends the shutter by invoking ShutterPanel's
 * static endShutter with the panel it holds.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.Callback;

final class ShutterEndCallback implements Callback {
    private final ShutterPanel owner;

    private ShutterEndCallback(ShutterPanel owner) {
        this.owner = owner;
    }

    public static Callback create(ShutterPanel owner) {
        return new ShutterEndCallback(owner);
    }

    @Override
    public final void call() {
        ShutterPanel.endShutter(this.owner);
    }
}
