package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueAction;

/**
 * Ignores the delivered value and only notifies the fragment through its accessor.
 */
final class TakeFragmentNotifyAction implements ValueAction {
    private final CameraTakeFragment fragment;

    private TakeFragmentNotifyAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    public static ValueAction create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentNotifyAction(cameraTakeFragment);
    }

    @Override
    public final void call(Object obj) {
        CameraTakeFragment.access$2100(this.fragment);
    }
}
