package com.linecorp.foodcam.android.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shared touch listeners for buttons.
 */
public final class TouchListeners {
    private TouchListeners() {
    }

    /** Dims the button while it is pressed; returns false so its click listener still runs. */
    public static final View.OnTouchListener PRESS_EFFECT = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // getActionMasked strips the pointer index, so a multi-touch event still matches these
            // cases.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP:
                // CANCEL also restores, else the button stays dimmed when a parent takes the
                // gesture.
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1f);
                    break;
            }
            return false;
        }
    };
}
