/*
 * Reports -1, keeping WatermarkAnimationView's elapsed time negative so no frame draws.
 */
package com.linecorp.foodcam.android.camera.record;

final class NoOpAnimationTimer implements WatermarkAnimationView.AnimationTimer {

    @Override
    public final long getElapsedTime() {
        return -1;
    }
}
