/*
 * When the watched animation ends, anchors the shutter panel's take button to the top with a top
 * margin equal to the preview width.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.camera.model.PreviewType;

import unnamed.SimpleAnimationListener;

final class TopGravityAnimationListener extends SimpleAnimationListener {
    final ShutterPanel camera;

    final PreviewType previewType;

    TopGravityAnimationListener(ShutterPanel camera, PreviewType previewType) {
        this.camera = camera;
        this.previewType = previewType;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Cleared first so the button's final place comes only from the new layout params, not a
        // lingering animation transform.
        camera.takeButton.clearAnimation();

        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) camera.takeButton.getLayoutParams();
        layout.gravity = Gravity.TOP;
        layout.topMargin = PreviewType.getPreviewWidth();
        camera.takeButton.setLayoutParams(layout);
    }

}
