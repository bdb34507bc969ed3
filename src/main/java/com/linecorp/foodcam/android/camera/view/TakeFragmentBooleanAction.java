package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueAction;

/**
 * Passes the delivered value on to the fragment as a Boolean; any other type throws
 * ClassCastException.
 */
final class TakeFragmentBooleanAction implements ValueAction {
    private final CameraTakeFragment fragment;

    private TakeFragmentBooleanAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    public static ValueAction create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentBooleanAction(cameraTakeFragment);
    }

    @Override
    public final void call(Object obj) {
        CameraTakeFragment.access$2300(this.fragment, (Boolean) obj);
    }
}
