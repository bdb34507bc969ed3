package com.linecorp.foodcam.android.camera.view;

import android.view.View;

/**
 * Long press on the second button; the panel's result decides whether it is consumed.
 */
final class SecondLongPressListener implements View.OnLongClickListener {
    private final ShutterPanel owner;

    private SecondLongPressListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(ShutterPanel owner) {
        return new SecondLongPressListener(owner);
    }

    @Override
    public final boolean onLongClick(View view) {
        return ShutterPanel.access$4700(this.owner);
    }
}
