package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Long press on the filter button; the panel's result decides whether it is consumed.
 */
final class FilterButtonLongPressListener implements View.OnLongClickListener {
    private final ShutterPanel owner;

    private FilterButtonLongPressListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(ShutterPanel owner) {
        return new FilterButtonLongPressListener(owner);
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long press, so View does not follow it with a click; false
        // lets the click through.
        return ShutterPanel.onFilterButtonLongClick(this.owner);
    }
}
