/*
 * Reacts to camera UI events for TopBarController by changing its three buttons' icons and
 * visibility and the whole bar's visibility. Icon choice depends on the model's crop mode and
 * PreviewType.resolveType(). Bar visibility follows model.recording. The switch button is shown
 * only when CameraController reports more than one camera. Photo capture and countdown hide all
 * three buttons with GONE, and their finish events restore them.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.haiio.android.R;

import unnamed.CameraButtonListener;
import unnamed.CameraController;
import unnamed.ViewUtils;

final class TopBarStateListener extends CameraButtonListener {
    final TopBarController controller;
    TopBarStateListener(final TopBarController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCropModeChanged() {
        // All three icons follow one rule: the black variants are used only for ONE_TO_ONE with a
        // preview type other than TYPE_C. Example: ONE_TO_ONE with TYPE_C gives take_btn_crop_11
        // and the plain switch and more icons. TREE_TO_FOUR gives take_btn_crop_34 and the plain
        // icons whatever the type.
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE) {
            if (PreviewType.resolveType() != PreviewType.TYPE_C) {
                this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_11_black);
            }
            else {
                this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_11);
            }
        }
        else {
            this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_34);
        }
        // The same condition is evaluated again for each of the switch and more buttons.
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE && PreviewType.resolveType() != PreviewType.TYPE_C) {
            this.controller.switchButton.setImageResource(R.drawable.take_btn_switch_black);
        }
        else {
            this.controller.switchButton.setImageResource(R.drawable.take_btn_switch);
        }
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE && PreviewType.resolveType() != PreviewType.TYPE_C) {
            this.controller.moreButton.setImageResource(R.drawable.take_btn_more_black);
            return;
        }
        this.controller.moreButton.setImageResource(R.drawable.take_btn_more);
    }

    /**
     * Same icon rules as onCropModeChanged, since either a crop change or a preview type change
     * can change the condition.
     */
    @Override
    public final void onLayoutModeChanged() {
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE) {
            if (PreviewType.resolveType() != PreviewType.TYPE_C) {
                this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_11_black);
            }
            else {
                this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_11);
            }
        }
        else {
            this.controller.aspectRatioButton.setImageResource(R.drawable.take_btn_crop_34);
        }
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE && PreviewType.resolveType() != PreviewType.TYPE_C) {
            this.controller.switchButton.setImageResource(R.drawable.take_btn_switch_black);
        }
        else {
            this.controller.switchButton.setImageResource(R.drawable.take_btn_switch);
        }
        if (this.controller.model.getCropMode() == CropMode.ONE_TO_ONE && PreviewType.resolveType() != PreviewType.TYPE_C) {
            this.controller.moreButton.setImageResource(R.drawable.take_btn_more_black);
            return;
        }
        this.controller.moreButton.setImageResource(R.drawable.take_btn_more);
    }

    @Override
    public final void onUiHiddenChanged() {
        // GONE removes the whole bar from layout while recording.
        if (this.controller.model.recording) {
            ViewUtils.setVisibility(this.controller.rootView, View.GONE, false);
            return;
        }
        ViewUtils.setVisibility(this.controller.rootView, View.VISIBLE, false);
    }

    @Override
    public final void onCameraOpened() {
        // INVISIBLE hides the button on a single-camera device but keeps its space in the layout,
        // unlike GONE.
        if (CameraController.hasMultipleCameras()) {
            this.controller.switchButton.setVisibility(View.VISIBLE);
        }
        else {
            this.controller.switchButton.setVisibility(View.INVISIBLE);
        }
        // Reapplies the recording state on each open, since the bar may have been hidden earlier.
        if (this.controller.model.recording) {
            ViewUtils.setVisibility(this.controller.rootView, View.GONE, false);
            return;
        }
        ViewUtils.setVisibility(this.controller.rootView, View.VISIBLE, false);
    }

    @Override
    public final void onTakePhotoStarted() {
        // Only the three buttons get GONE; the bar's root view keeps its visibility.
        this.controller.aspectRatioButton.setVisibility(View.GONE);
        this.controller.switchButton.setVisibility(View.GONE);
        this.controller.moreButton.setVisibility(View.GONE);
    }

    @Override
    public final void onTakePhotoFinished() {
        // All three are made visible first, then the switch button is set again by camera count,
        // so a single-camera device ends with it INVISIBLE.
        this.controller.aspectRatioButton.setVisibility(View.VISIBLE);
        this.controller.switchButton.setVisibility(View.VISIBLE);
        this.controller.moreButton.setVisibility(View.VISIBLE);
        if (CameraController.hasMultipleCameras()) {
            this.controller.switchButton.setVisibility(View.VISIBLE);
            return;
        }
        this.controller.switchButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onCountdownStarted() {
        // Hides the buttons the same way as onTakePhotoStarted.
        this.controller.aspectRatioButton.setVisibility(View.GONE);
        this.controller.switchButton.setVisibility(View.GONE);
        this.controller.moreButton.setVisibility(View.GONE);
    }

    @Override
    public final void onCountdownFinished(boolean b) {
        // The boolean argument is not read; the buttons are restored the same way as in
        // onTakePhotoFinished.
        this.controller.aspectRatioButton.setVisibility(View.VISIBLE);
        this.controller.switchButton.setVisibility(View.VISIBLE);
        this.controller.moreButton.setVisibility(View.VISIBLE);
        if (CameraController.hasMultipleCameras()) {
            this.controller.switchButton.setVisibility(View.VISIBLE);
            return;
        }
        this.controller.switchButton.setVisibility(View.INVISIBLE);
    }
}
