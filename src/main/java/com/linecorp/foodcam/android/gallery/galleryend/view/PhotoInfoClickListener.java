/*
 * Click listener for a page's info view. It toggles full mode exactly as a tap on the photo does
 * and reports the same analytics event.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;

final class PhotoInfoClickListener implements View.OnClickListener
{

    private PhotoInfoClickListener(final PhotoPagerAdapter adapter) {
        this.owner = adapter;
    }

    public static View.OnClickListener create(final PhotoPagerAdapter adapter) {
        return new PhotoInfoClickListener(adapter);
    }

    @Override
    public final void onClick(final View view) {
        this.owner.galleryState.toggleFullMode();
        // The label follows the state after the toggle: true sends "toFullMode", false sends
        // "fromFullMode".
        Analytics.sendEvent("Photo", "touch", this.owner.galleryState.fullMode.getValue() ? "toFullMode" : "fromFullMode");
    }

    private final PhotoPagerAdapter owner;
}
