/*
 * Load listener for a video page. During a zoom animation it raises PhotoEndFragment.sImageLoaded
 * when the loaded model is a Uri whose path matches the current item's path, ignoring case.
 * Failures are ignored, and both callbacks always return false.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.net.Uri;

import unnamed.PhotoEndFragment;
import unnamed.EditModel;
import unnamed.LoadDataSource;
import unnamed.LoadException;
import unnamed.LoadListener;
import unnamed.LoadTarget;
import unnamed.MediaItem;

final class VideoPathLoadListener implements LoadListener {
    final PhotoEndPagerItem owner;
    final EditModel photo;

    VideoPathLoadListener(PhotoEndPagerItem viewer, EditModel editModel) {
        this.owner = viewer;
        this.photo = editModel;
    }

    @Override
    public final boolean onLoaded(Object resource, Object model, LoadTarget target, LoadDataSource dataSource, boolean isFirstResource) {
        if (this.photo.zoomAnimation) {
            MediaItem item = this.photo.getCurrentItem();
            // A null model passes this cast and is then skipped by the null check; a model that is
            // not a Uri throws ClassCastException.
            Uri uri = (Uri) model;
            if (model != null && item.path.equalsIgnoreCase(uri.getPath())) {
                PhotoEndFragment.sImageLoaded = true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFailed(LoadException error) {
        return false;
    }
}
