/*
 * Wraps a ShutterPanel as a Callback, built through create. Each call toggles that panel's filter
 * list through a static ShutterPanel method.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.Callback;

final class FilterButtonAction implements Callback {
    private final ShutterPanel shutterPanel;

    private FilterButtonAction(ShutterPanel shutterPanel) {
        this.shutterPanel = shutterPanel;
    }

    public static Callback create(ShutterPanel shutterPanel) {
        return new FilterButtonAction(shutterPanel);
    }

    @java.lang.Override
    public final void call() {
        ShutterPanel.toggleFilterList(this.shutterPanel);
    }
}
