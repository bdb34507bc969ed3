/*
 * Loads the current image as a thumbnail-sized bitmap, then animates it from the model's crop rect
 * to full screen. process blocks on the image request's get. onComplete either ends the zoom at
 * once when no bitmap arrived or starts the animator, and ZoomAnimationListener then hands off to
 * the center photo.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.utils.ActivityUtils;

final class ZoomAnimationTask implements BackgroundTask {
    final PhotoEndFragment fragment;
    final Activity activity;

    /**
     * Set by process and read by onComplete; it stays null if loading threw.
     */
    Bitmap bitmap;
    Size bitmapSize;

    ZoomAnimationTask(PhotoEndFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final boolean process() throws Exception, Error {
        MediaItem item = fragment.photoModel.getCurrentItem();
        bitmap = fragment.imageRequestManager.asBitmap().load(item.uri)
                .apply(ImageOptions.cacheStrategyOf(CacheStrategy.PREVIEW))
                .submit(ImageGlideModule.getThumbnailSize(), ImageGlideModule.getThumbnailSize()).get();
        return false;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // When ActivityUtils reports the activity unavailable, the fragment's views are left
        // alone.
        if (ActivityUtils.isUnavailable(activity)) {
            return;
        }

        if (exception != null) {
            PhotoEndFragment.LOG.error("startZoomAnimation :image loading failed with Glider", exception);
        }

        // Without a bitmap the zoom ends at once and the center photo is shown, using the same
        // steps the listener runs when the animation ends.
        if (bitmap == null) {
            PhotoEndFragment.LOG.error("PhotoEndFragment.startZoomAnimation: bitmap is null.");
            PhotoEndFragment.LOG.debug("run endZoomAnimation");
            fragment.photoModel.zoomAnimation = false;
            fragment.zoomAnimationImageView.setVisibility(View.GONE);
            fragment.centerPhotoLayout.setVisibility(View.VISIBLE);
            MainThreadRunner.postDelayed(new ZoomAnimationEndTask(fragment), 250);
            return;
        }

        bitmapSize = fragment.zoomAnimationHelper.calculateSize(activity, bitmap.getWidth(), bitmap.getHeight());

        fragment.zoomAnimationImageView.setImageBitmap(bitmap);
        fragment.zoomAnimationImageView.invalidate();

        fragment.zoomAnimationHelper.startRect = fragment.photoModel.getCropRect();

        Rect destRect = new Rect(0, 0, DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
        Rect originalRect = new Rect(destRect);

        // The animation starts as a center-cropped image inside the thumbnail rect and ends fitted
        // inside the full screen rect.
        fragment.zoomAnimationHelper.setStartBounds(bitmap, fragment.photoModel.getCropRect(),
                ImageView.ScaleType.CENTER_CROP);
        fragment.zoomAnimationHelper.setEndBounds(bitmap, originalRect, ImageView.ScaleType.FIT_CENTER);

        AnimatorSet animatorSet = fragment.zoomAnimationHelper.createZoomAnimator(activity,
                fragment.zoomAnimationImageView, bitmapSize, 0, true);

        // The listener hands off to the center photo when the animator ends.
        animatorSet.addListener(new ZoomAnimationListener(this));
        animatorSet.start();
    }
}
