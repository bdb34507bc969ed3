package com.linecorp.foodcam.android.utils;

import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.gallery.GalleryActivity;

import java.io.File;

import unnamed.MediaContentsChangedEvent;

/** Adds saved pictures and videos to MediaStore, so the gallery and other apps see them. */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    public static Uri addImage(String path, int orientation, Location location) {
        ContentValues values = values(path, "image/jpeg", location);
        values.put(MediaStore.Images.Media.ORIENTATION, orientation);
        return inserted(FoodApplication.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
    }

    public static Uri addVideo(String path, int orientation, Location location, long durationMs) {
        ContentValues values = values(path, "video/mp4", location);
        values.put(MediaStore.Video.Media.ORIENTATION, orientation);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        return inserted(FoodApplication.getContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
    }

    /** An open gallery reloads its list after every save. */
    private static Uri inserted(Uri uri) {
        GalleryActivity.eventBus.post(new MediaContentsChangedEvent());
        return uri;
    }

    private static ContentValues values(String path, String mimeType, Location location) {
        File file = new File(path);
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        if (location != null) {
            values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
        }
        return values;
    }
}
