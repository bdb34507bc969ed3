package com.linecorp.foodcam.android.gallery.galleryend.view;

/**
 * Follows a video export: start, progress in percent, finish.
 */
public interface VideoEditObserver {
    void onEditStart(boolean visible);

    void onEditProgress(int progress, boolean visible);

    void onEditFinish(boolean visible);
}
