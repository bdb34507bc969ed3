package com.linecorp.foodcam.android.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

/** Follows how the device is held, snapped to 0, 90, 180 or 270 degrees. */
public final class DeviceOrientationListener extends OrientationEventListener {
    public interface Listener {
        void onOrientationChanged(int orientation);
    }

    private final Listener listener;
    private int orientation = 0;

    public DeviceOrientationListener(Activity activity, Listener listener) {
        super(activity);
        this.listener = listener;
    }

    public final int getOrientation() {
        return orientation;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return;
        }
        int snapped = ((degrees + 45) / 90 * 90) % 360;
        if (snapped != orientation) {
            orientation = snapped;
            listener.onOrientationChanged(snapped);
        }
    }
}
