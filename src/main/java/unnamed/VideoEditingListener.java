/*
 * Routes video editing events from the presenter's tool into the fragment's views. When visible is
 * true, start and finish go to the center photo. Otherwise the progress overlay is shown, padded
 * by the edit panel's height, and hidden with GONE at the end. Progress values always go to that
 * overlay.
 */
package unnamed;

import android.view.View;

import com.linecorp.foodcam.android.gallery.galleryend.view.VideoEditObserver;

final class VideoEditingListener implements VideoEditObserver {
    final PhotoEndFragment fragment;

    VideoEditingListener(PhotoEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEditStart(boolean visible) {
        if (visible) {
            fragment.centerPhotoLayout.onVideoEditStart();

        } else {
            fragment.videoProgressLayout.setBottomPadding(fragment.bottomEditLayout.height());
            fragment.videoProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onEditProgress(int progress, boolean flag) {
        fragment.videoProgressLayout.setProgress(progress);
    }

    @Override
    public final void onEditFinish(boolean visible) {
        if (visible) {
            fragment.centerPhotoLayout.onVideoEditFinish();
        } else {
            fragment.videoProgressLayout.setVisibility(View.GONE);
        }
    }
}
