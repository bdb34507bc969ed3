/*
 * When run, smoothly scrolls the shutter panel's filter list to the selected filter's position,
 * unless it was constructed with skipScroll.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.FilterItem;

final class ScrollToSelectedRunnable implements Runnable {
    final ShutterPanel bottomController;
    final boolean skipScroll;

    ScrollToSelectedRunnable(ShutterPanel bottomController, boolean skipScroll) {
        this.bottomController = bottomController;
        this.skipScroll = skipScroll;
    }

    @Override
    public final void run() {
        // The selected filter is fetched even when skipScroll is true; only the scroll is skipped.
        FilterItem selectedFilterItem = bottomController.cameraModel.getSelectedFilter();

        if (!skipScroll) {
            int index = bottomController.cameraModel.filterItems.indexOfFilter(selectedFilterItem);
            bottomController.filterListView.smoothScrollToPosition(index);
        }
    }
}
