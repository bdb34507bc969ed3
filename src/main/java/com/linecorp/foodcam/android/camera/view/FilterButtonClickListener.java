/*
 * Built through the static create factory. Each click calls ShutterPanel's static filter-button
 * handler with the stored panel, and the clicked view itself is ignored.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Forwards clicks on the filter button to the owning ShutterPanel.
 */
final class FilterButtonClickListener implements View.OnClickListener {
    private final ShutterPanel owner;

    private FilterButtonClickListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(ShutterPanel owner) {
        return new FilterButtonClickListener(owner);
    }

    @Override
    public final void onClick(View view) {
        ShutterPanel.onFilterButtonClick(this.owner);
    }
}
