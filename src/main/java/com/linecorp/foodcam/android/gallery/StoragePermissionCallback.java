/*
 * Receives the result of the storage permission request made in GalleryActivity.onCreate. A grant
 * clears the activity's pending flag and, unless the activity was opened from a share, starts the
 * shared media load. A denial leaves the flag set and shows the denial dialog.
 */
package com.linecorp.foodcam.android.gallery;

import android.Manifest;

import unnamed.GalleryMediaLoader;
import unnamed.PermissionUtils;
import unnamed.ValueConsumer;

final class StoragePermissionCallback implements ValueConsumer {
    private final GalleryActivity activity;

    private StoragePermissionCallback(GalleryActivity activity) {
        this.activity = activity;
    }

    public static ValueConsumer create(GalleryActivity activity) {
        return new StoragePermissionCallback(activity);
    }

    @Override
    public final void accept(Object result) {
        // The result must be a non-null Boolean; the cast and the unboxing in the if both depend
        // on it.
        Boolean granted = (Boolean) result;
        if (granted) {
            this.activity.permissionPending = false;
            if (!this.activity.launchedFromShare) {
                GalleryMediaLoader.getInstance().loadMedia(null, null, false);
            }
        } else {
            // permissionPending stays true on this path, so the next onResume does not close the
            // activity on its own.
            PermissionUtils.showDeniedDialog(this.activity, Manifest.permission_group.STORAGE, true);
        }
    }
}
