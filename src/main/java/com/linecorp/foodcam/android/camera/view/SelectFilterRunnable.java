/*
 * When run, a Management-type item only scrolls the filter list to its position. Any other item is
 * passed to onFilterClicked with false, the same call the list listener's click path makes.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.FilterItem;
import unnamed.FilterItem.ItemType;

final class SelectFilterRunnable implements Runnable {
    final ShutterPanel bottomController;
    final FilterItem filter;

    SelectFilterRunnable(ShutterPanel bottomController, FilterItem filter) {
        this.bottomController = bottomController;
        this.filter = filter;
    }

    @Override
    public final void run() {
        if (filter.type == ItemType.Management) {
            int index = bottomController.cameraModel.filterItems.indexOfFilter(filter);
            bottomController.filterListView.smoothScrollToPosition(index);
        } else {
            bottomController.cameraController.getUiController().onFilterClicked(filter, false);
        }
    }
}
