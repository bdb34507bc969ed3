package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Forwards clicks on the second button to the owning ShutterPanel.
 */
final class SecondClickListener implements View.OnClickListener {
    private final ShutterPanel owner;

    private SecondClickListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ShutterPanel owner) {
        return new SecondClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        ShutterPanel.access$4800(this.owner);
    }
}
