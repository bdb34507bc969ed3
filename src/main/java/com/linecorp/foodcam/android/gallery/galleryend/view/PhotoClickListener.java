/*
 * Click listener for the photo image: each tap flips full mode on the shared gallery state and
 * then sends an analytics event that names the direction of the change.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.view.View;

import unnamed.Analytics;

final class PhotoClickListener implements View.OnClickListener
{

    private PhotoClickListener(final PhotoPagerAdapter adapter) {
        this.owner = adapter;
    }

    public static View.OnClickListener create(final PhotoPagerAdapter adapter) {
        return new PhotoClickListener(adapter);
    }

    @Override
    public final void onClick(final View view) {
        this.owner.galleryState.toggleFullMode();
        // fullMode is read after the toggle, so "toFullMode" is sent when this tap just turned
        // full mode on.
        Analytics.sendEvent("Photo", "touch", this.owner.galleryState.fullMode.getValue() ? "toFullMode" : "fromFullMode");
    }

    private final PhotoPagerAdapter owner;
}
