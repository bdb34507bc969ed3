/*
 * Click listener, made through create, that calls CameraPanel's static OK handler with the stored
 * panel on each click of its view.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
    private final CameraPanel owner;

    private PreviewClickListener(CameraPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CameraPanel owner) {
        return new PreviewClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        CameraPanel.onOkClicked(this.owner);
    }
}
