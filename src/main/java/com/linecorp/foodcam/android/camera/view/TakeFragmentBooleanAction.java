/*
 * Adapts the fragment's audio permission callback to an RxJava Action1. Each emitted value is cast
 * to Boolean and handed to CameraTakeFragment.onAudioPermissionResult.
 */
package com.linecorp.foodcam.android.camera.view;

import rx.functions.Action1;

final class TakeFragmentBooleanAction implements Action1 {
    private final CameraTakeFragment fragment;

    private TakeFragmentBooleanAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    public static Action1 create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentBooleanAction(cameraTakeFragment);
    }

    @Override
    public final void call(Object obj) {
        // A non-Boolean emission fails here with a ClassCastException.
        CameraTakeFragment.onAudioPermissionResult(this.fragment, (Boolean) obj);
    }
}
