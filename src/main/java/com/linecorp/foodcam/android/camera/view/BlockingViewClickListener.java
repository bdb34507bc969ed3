/*
 * Each tap goes to a static handler on CameraPanel, along with the panel this listener was built
 * for. Instances come only from the static create factory, because the constructor is private.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Forwards taps on the blocking view to the owning CameraPanel.
 */
final class BlockingViewClickListener implements View.OnClickListener {
    private final CameraPanel owner;

    private BlockingViewClickListener(CameraPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(CameraPanel owner) {
        return new BlockingViewClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        CameraPanel.onBlockingViewClicked(this.owner);
    }
}
