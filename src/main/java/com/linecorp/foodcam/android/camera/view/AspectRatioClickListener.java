/*
 * Adapts the aspect-ratio button's clicks: each click builds a new AspectRatioAction for the
 * shared TopBarController and hands it to ClickHandler.handle instead of running it directly.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.utils.ClickHandler;

final class AspectRatioClickListener implements View.OnClickListener {
    private final TopBarController controller;
    @Override
    public final void onClick(final View view) {
        ClickHandler.handle(AspectRatioAction.create(this.controller, view));
    }

    private AspectRatioClickListener(final TopBarController controller) {
        this.controller = controller;
    }

    public static View.OnClickListener create(final TopBarController controller) {
        return new AspectRatioClickListener(controller);
    }
}
