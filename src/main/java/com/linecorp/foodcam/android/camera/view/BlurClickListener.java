/*
 * Blur item handler in the more menu: each click asks the panel's camera session to advance to its
 * next blur type, then logs the tap.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import unnamed.Analytics;

final class BlurClickListener implements View.OnClickListener {
    private final MoreMenuPanel moreMenu;
    private BlurClickListener(final MoreMenuPanel moreMenu) {
        this.moreMenu = moreMenu;
    }

    public static View.OnClickListener create(final MoreMenuPanel moreMenu) {
        return new BlurClickListener(moreMenu);
    }

    @Override
    public final void onClick(final View view) {
        this.moreMenu.cameraController.cycleBlurType();
        Analytics.logEvent("Camera", "more", "blurBtn");
    }
}
