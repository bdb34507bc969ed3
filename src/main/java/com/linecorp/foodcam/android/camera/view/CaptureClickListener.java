package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Forwards capture button taps to the owning CameraPanel.
 */
final class CaptureClickListener implements View.OnClickListener {
    private final CameraPanel owner;

    private CaptureClickListener(CameraPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CameraPanel owner) {
        return new CaptureClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        CameraPanel.access$1500(this.owner);
    }
}
