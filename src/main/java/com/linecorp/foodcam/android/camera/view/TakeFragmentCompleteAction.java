/*
 * Wraps a CameraTakeFragment in an RxJava Action0 so that a subscription can trigger
 * takeByVolumeKey. Instances come only from create, because the constructor is private.
 */
package com.linecorp.foodcam.android.camera.view;

import rx.functions.Action0;

/**
 * Forwards a no-argument completion callback to the fragment's volume-key shot.
 */
final class TakeFragmentCompleteAction implements Action0 {
    private final CameraTakeFragment fragment;

    private TakeFragmentCompleteAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    /**
     * Builds a new instance on each call; nothing is cached.
     */
    public static Action0 create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentCompleteAction(cameraTakeFragment);
    }

    @Override
    public final void call() {
        CameraTakeFragment.takeByVolumeKey(this.fragment);
    }
}
