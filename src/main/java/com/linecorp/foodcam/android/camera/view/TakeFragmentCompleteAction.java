package com.linecorp.foodcam.android.camera.view;

import unnamed.SimpleAction;

/**
 * Forwards a no-argument completion callback to the fragment's accessor.
 */
final class TakeFragmentCompleteAction implements SimpleAction {
    private final CameraTakeFragment fragment;

    private TakeFragmentCompleteAction(CameraTakeFragment cameraTakeFragment) {
        this.fragment = cameraTakeFragment;
    }

    public static SimpleAction create(CameraTakeFragment cameraTakeFragment) {
        return new TakeFragmentCompleteAction(cameraTakeFragment);
    }

    @Override
    public final void call() {
        CameraTakeFragment.access$2200(this.fragment);
    }
}
