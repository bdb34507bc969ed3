/*
 * Flash item handler in the more menu: each click toggles the flash through the panel's camera
 * session, then logs the tap under the torch button name.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;

final class FlashClickListener implements View.OnClickListener {
    private final MoreMenuPanel moreMenu;
    private FlashClickListener(final MoreMenuPanel moreMenu) {
        this.moreMenu = moreMenu;
    }

    public static View.OnClickListener create(final MoreMenuPanel moreMenu) {
        return new FlashClickListener(moreMenu);
    }

    @Override
    public final void onClick(final View view) {
        // Depends on MoreMenuPanel.setController having set cameraController first.
        this.moreMenu.cameraController.toggleFlash();
        Analytics.logEvent("Camera", "more", "torchBtn");
    }
}
