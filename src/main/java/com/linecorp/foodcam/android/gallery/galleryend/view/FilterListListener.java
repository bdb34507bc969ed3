/*
 * Handles filter list events for a PhotoEndEditor. Click and tap are handled the same way: the
 * model's filter is marked as changed, the event is logged, and the filter is selected through the
 * controller's edit actions. Managing a filter clears the new marks and opens the filter
 * management screen, while the manage and info buttons do nothing.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import com.linecorp.foodcam.android.filter.activity.FilterManagementActivity;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.CameraPrefs;
import unnamed.FilterItem;
import unnamed.FilterListAdapter;

final class FilterListListener implements FilterListAdapter.FilterEventListener {
    final PhotoEndEditor owner;

    FilterListListener(PhotoEndEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterClick(FilterItem filterItem) {
        this.owner.model.filterChanged = true;
        Analytics.sendEvent("Edit", "filterlist", "selectClick");
        this.owner.controller.getEditActions().selectFilter(filterItem);
    }

    @Override
    public final void onFilterTap(FilterItem filterItem) {
        this.owner.model.filterChanged = true;
        Analytics.sendEvent("Edit", "filterlist", "selectClick");
        this.owner.controller.getEditActions().selectFilter(filterItem);
    }

    @Override
    public final void onManageButtonClick() {
    }

    /** The editor has no filter info panel. */
    @Override
    public final void onInfoClick() {
    }

    @Override
    public final void onFilterManage(FilterItem filterItem) {
        // Deselects the item and clears both new-mark preferences, then refreshes the list so that
        // it shows the cleared selection.
        filterItem.selected = false;
        CameraPrefs.getInstance().setFilterButtonNewMark(false);
        this.owner.filterAdapter.notifyDataSetChanged();
        CameraPrefs.getInstance().setFilterManageNewMark(false);
        FilterManagementActivity.start(this.owner.parent, "Edit");
        // This is called right after start so that the enter-from-bottom and fade-out animations
        // apply to the screen that was just launched.
        this.owner.parent.overridePendingTransition(R.anim.activity_enter_from_bottom, R.anim.fade_out);
    }
}
