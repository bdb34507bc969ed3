/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches and its own touch and click handling never runs.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlockListener implements View.OnTouchListener {
    final CameraPanel owner;

    TouchBlockListener(CameraPanel owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
