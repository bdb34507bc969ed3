/*
 * Wraps a CameraTakeFragment in an RxJava Action1 whose emissions serve only as a signal. create
 * is the only way to build one, because the constructor is private.
 */
package com.linecorp.foodcam.android.camera.view;

import rx.functions.Action1;

/**
 * Ignores the delivered value and only hides the fragment's filter-power bar.
 */
final class TakeFragmentNotifyAction implements Action1 {
    private final CameraTakeFragment fragment;

    private TakeFragmentNotifyAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    public static Action1 create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentNotifyAction(cameraTakeFragment);
    }

    @Override
    public final void call(Object obj) {
        // The argument may be null or of any type, because it is never read.
        CameraTakeFragment.hideFilterPowerBar(this.fragment);
    }
}
