/*
 * Wires the camera screen's top bar. The constructor finds the aspect-ratio, switch and more
 * buttons in rootView and gives each a click listener that builds an action against this
 * controller. setController stores the camera session and registers a TopBarStateListener that
 * updates icons and visibility on camera events. The aspect-ratio and switch actions call through
 * cameraController, so setController must run before those buttons are used.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.haiio.android.R;

import unnamed.CameraButtonListener;
import unnamed.CameraSession;

public final class TopBarController {
    CameraSession cameraController;
    /**
     * Created in the instance initializer before the constructor body runs, and registered with
     * the session's UI controller by setController.
     */
    private CameraButtonListener stateListener;
    private final Activity activity;
    final ImageView aspectRatioButton;
    final ImageView moreButton;
    final CameraModel model;
    {
        this.stateListener = new TopBarStateListener(this);
    }
    final View rootView;
    final ImageView switchButton;

    public TopBarController(final Activity activity, final View rootView, final CameraModel cameraModel) {
        this.activity = activity;
        this.model = cameraModel;
        this.rootView = rootView;
        this.aspectRatioButton = (ImageView)rootView.findViewById(R.id.take_aspect_ratio_btn);
        this.aspectRatioButton.setOnClickListener(AspectRatioClickListener.create(this));
        this.switchButton = (ImageView)rootView.findViewById(R.id.take_switch_btn);
        this.switchButton.setOnClickListener(SwitchCameraClickListener.create(this));
        (this.moreButton = (ImageView)rootView.findViewById(R.id.take_more_btn)).setOnClickListener(MoreMenuClickListener.create(this));
    }

    public final void setController(final CameraSession cameraController) {
        this.cameraController = cameraController;
        cameraController.getUiController().addListener(this.stateListener);
    }
}
