/*
 * Long-click listener for the shutter, made through create. It returns the result of
 * ShutterPanel's static long-click handler, so that handler decides whether the long press is
 * consumed.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

final class LongPressListener implements View.OnLongClickListener {
    private final ShutterPanel owner;

    private LongPressListener(ShutterPanel owner) {
        this.owner = owner;
    }

    public static View.OnLongClickListener create(ShutterPanel owner) {
        return new LongPressListener(owner);
    }

    @Override
    public final boolean onLongClick(View view) {
        return ShutterPanel.onShutterLongClick(this.owner);
    }
}
