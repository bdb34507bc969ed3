/*
 * Handles events from the shutter panel's filter list. A click or tap marks the filter as
 * user-picked, clears powerBarEnabled and selects the filter through the UI controller. Manage
 * events clear the new marks and open filter management, either directly or through the UI
 * controller.
 */
package com.linecorp.foodcam.android.camera.view;

import com.linecorp.foodcam.android.filter.activity.FilterManagementActivity;
import com.linecorp.haiio.android.R;

import unnamed.CameraPrefs;
import unnamed.FilterListAdapter;
import unnamed.FilterItem;

final class FilterListListener implements FilterListAdapter.FilterEventListener {
    final ShutterPanel bottomController;

    FilterListListener(ShutterPanel bottomController) {
        this.bottomController = bottomController;
    }

    @Override
    public final void onFilterClick(FilterItem item) {
        // onFilterClick and onFilterTap run the same three steps.
        bottomController.cameraModel.userFilterPicked = true;
        bottomController.cameraModel.powerBarEnabled = false;
        bottomController.cameraController.getUiController().onFilterClicked(item, false);
    }

    @Override
    public final void onFilterTap(FilterItem item) {
        bottomController.cameraModel.userFilterPicked = true;
        bottomController.cameraModel.powerBarEnabled = false;
        bottomController.cameraController.getUiController().onFilterClicked(item, false);
    }

    @Override
    public final void onFilterManage(FilterItem item) {
        // Deselects the item and clears the manage new-mark, then refreshes the list so the mark
        // disappears before the management screen opens.
        item.selected = false;
        CameraPrefs.getInstance().setFilterManageNewMark(false);
        bottomController.filterAdapter.notifyDataSetChanged();

        CameraPrefs.getInstance().setFilterButtonNewMark(false);

        FilterManagementActivity.start(bottomController.activity, "Camera");
        // The management screen enters from the bottom while this one fades out.
        bottomController.activity.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }

    @Override
    public final void onManageButtonClick() {
        bottomController.cameraController.getUiController().openFilterManagement();
    }

    /** The Info row opens the filter info panel. */
    @Override
    public final void onInfoClick() {
        bottomController.cameraController.getUiController().showFilterInfo();
    }
}
