/*
 * Click action for the top bar's switch button: logs the tap, marks the model as transitioning and
 * asks the camera session to switch cameras.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.Callback;

final class SwitchButtonAction implements Callback {
    private final TopBarController controller;
    private final View rootView;
    private SwitchButtonAction(final TopBarController controller, final View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    public static Callback create(final TopBarController controller, final View view) {
        return (Callback)new SwitchButtonAction(controller, view);
    }

    @Override
    public final void call() {
        Analytics.logEvent("Camera", "top", "switchBtn");
        // The flag is raised before switchCamera, as on the double-tap path; unlike that path,
        // this one makes no recording check.
        this.controller.model.transitioning = true;
        this.controller.cameraController.switchCamera();
    }
}
