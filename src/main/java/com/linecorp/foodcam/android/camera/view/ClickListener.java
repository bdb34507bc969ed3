/*
 * Click listener for the shutter, built only through create. Each tap calls ShutterPanel's static
 * shutter handler with the stored panel.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class ClickListener implements View.OnClickListener {
    private final ShutterPanel owner;

    private ClickListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ShutterPanel owner) {
        return new ClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        ShutterPanel.onShutterClick(this.owner);
    }
}
