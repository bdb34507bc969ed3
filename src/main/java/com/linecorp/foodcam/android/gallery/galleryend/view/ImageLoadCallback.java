/*
 * Load listener for a photo page. On success it sizes the PhotoEndPagerItem to the bitmap and,
 * during a zoom animation, raises PhotoEndFragment.sImageLoaded once the loaded model matches the
 * current item. On failure it falls back to a screen-wide box with a 3:4 shape. Both callbacks
 * always return false.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import unnamed.PhotoEndFragment;
import unnamed.EditModel;
import unnamed.LoadDataSource;
import unnamed.LoadException;
import unnamed.LoadListener;
import unnamed.LoadTarget;
import unnamed.DeviceInfo;

final class ImageLoadCallback implements LoadListener {
    final PhotoEndPagerItem owner;
    final EditModel photo;

    ImageLoadCallback(PhotoEndPagerItem viewer, EditModel editModel) {
        this.owner = viewer;
        this.photo = editModel;
    }

    @Override
    public final boolean onLoaded(Object resource, Object model, LoadTarget target, LoadDataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        // The image becomes clickable only after a successful load; onFailed turns clickability
        // off again.
        this.owner.imageView.setClickable(true);
        PhotoEndPagerItem.resizeImage(this.owner, bitmap.getWidth(), bitmap.getHeight());
        if (!this.photo.zoomAnimation) {
            return false;
        }
        // The loaded uri must be the current item's; a mismatch leaves the flag unset.
        if (!this.photo.getCurrentItem().uri.equals(model)) {
            return false;
        }
        PhotoEndFragment.sImageLoaded = true;
        return false;
    }

    @Override
    public final boolean onFailed(LoadException error) {
        this.owner.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.owner.imageView.setClickable(false);
        // On a screen 1080 px wide this asks for 1080 by 1440, since 1080 * 4 / 3 = 1440 in
        // integer arithmetic.
        PhotoEndPagerItem.resizeImage(this.owner, DeviceInfo.getScreenWidth(), DeviceInfo.getScreenWidth() * 4 / 3);
        return false;
    }
}
