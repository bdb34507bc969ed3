/*
 * Grid item handler in the more menu: each click flips the persisted camera-grid setting, mirrors
 * it into the model and redraws the panel's grid item.
 */
package com.linecorp.foodcam.android.camera.view;

import android.view.View;

import com.linecorp.foodcam.android.camera.model.CameraModel;

import unnamed.Analytics;
import unnamed.SettingsManager;

final class GridClickListener implements View.OnClickListener {
    private final MoreMenuPanel moreMenu;
    private final CameraModel model;
    private GridClickListener(final MoreMenuPanel moreMenu, final CameraModel model) {
        this.moreMenu = moreMenu;
        this.model = model;
    }

    public static View.OnClickListener create(final MoreMenuPanel moreMenu, final CameraModel cameraModel) {
        return new GridClickListener(moreMenu, cameraModel);
    }

    @Override
    public final void onClick(final View view) {
        // Example: with the grid off in settings, b is true; it is saved, pushed to gridEnabled,
        // then drawn as more_grid_on. updateGridItem reads the model, so the model must be set
        // before it runs.
        final boolean b = !SettingsManager.getInstance().isCameraGrid();
        SettingsManager.getInstance().setCameraGrid(b);
        this.model.gridEnabled.setValue(b);
        this.moreMenu.updateGridItem();
        Analytics.logEvent("Camera", "more", "gridBtn");
    }
}
