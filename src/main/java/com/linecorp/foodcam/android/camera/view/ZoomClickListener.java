/*
 * Click listener, made only through create, that calls ShutterPanel's static resetZoom with the
 * stored panel whenever its view is clicked.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class ZoomClickListener implements View.OnClickListener {
    private final ShutterPanel owner;

    private ZoomClickListener(ShutterPanel shutterPanel) {
        this.owner = shutterPanel;
    }

    public static View.OnClickListener create(ShutterPanel shutterPanel) {
        return new ZoomClickListener(shutterPanel);
    }

    @Override
    public final void onClick(View view) {
        ShutterPanel.resetZoom(this.owner);
    }
}
