/*
 * Swallows every touch on the view it is attached to: onTouch returns true for any event, so the
 * event is consumed and goes no further.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.MotionEvent;
import android.view.View;

final class BlockTouchListener implements View.OnTouchListener {
    final ShutterPanel bottomController;

    BlockTouchListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
