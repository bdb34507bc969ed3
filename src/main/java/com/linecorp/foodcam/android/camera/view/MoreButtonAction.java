/*
 * Click action for the top bar's more button: logs the tap, then flips the model's moreMenuVisible
 * flag. MoreMenuVisibilityObserver, subscribed by MoreMenuPanel, shows or hides the panel in
 * response.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;
import unnamed.Callback;

final class MoreButtonAction implements Callback {
    private final TopBarController controller;
    private final View rootView;
    private MoreButtonAction(final TopBarController controller, final View rootView) {
        this.controller = controller;
        this.rootView = rootView;
    }

    public static Callback create(final TopBarController controller, final View view) {
        return (Callback)new MoreButtonAction(controller, view);
    }

    @Override
    public final void call() {
        Analytics.logEvent("Camera", "top", "moreBtn");
        // Reads the current value and writes its opposite, so repeated clicks alternate between
        // open and closed.
        if (this.controller.model.moreMenuVisible.getValue()) {
            this.controller.model.moreMenuVisible.setValue(false);
            return;
        }
        this.controller.model.moreMenuVisible.setValue(true);
    }
}
