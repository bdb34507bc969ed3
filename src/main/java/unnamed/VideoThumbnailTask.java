/*
 * Loads a preview bitmap of the video, bounded by size, in the background in the same way as the
 * photo thumbnail task. It records the EXIF user-comment flag and stores the overlaid bitmap in
 * the model; onComplete only notifies the callbacks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.linecorp.foodcam.android.utils.StringUtils;

final class VideoThumbnailTask implements BackgroundTask {
    final VideoEditPresenter owner;
    final MediaItem photoInfo;
    final int size;

    VideoThumbnailTask(VideoEditPresenter videoEditPresenter, MediaItem mediaItem, int i) {
        this.owner = videoEditPresenter;
        this.photoInfo = mediaItem;
        this.size = i;
    }

    @Override
    public final boolean process() throws Exception, Error {
        boolean z;
        String str = this.photoInfo.path;
        // With skipExifCheck set, the file is not opened; otherwise a non-empty UserComment sets
        // the shared static flag.
        if (this.owner.model.skipExifCheck) {
            z = false;
        } else {
            ExifInterface exifInterface = new ExifInterface(str);
            z = !StringUtils.isEmpty(exifInterface.getAttribute("UserComment"));
        }
        EditState.hasUserComment = z;
        Bitmap b = VideoEditPresenter.scaleBitmap(this.owner.model.requestManager.asBitmap().load(this.photoInfo.uri).apply(ImageOptions.skipMemoryCacheOf(true).cacheStrategy(CacheStrategy.NONE).override(this.size, this.size).downsample(DownsampleStrategy.CENTER_INSIDE)).submit(this.size, this.size).get(), this.size);
        ImageSaver.drawOverlay(new Canvas(b));
        this.owner.model.setBitmap(b);
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // Callbacks are notified whether or not loading failed; unlike the photo task, there is no
        // dialog and no model reset here.
        this.owner.callbacks.onImageLoaded();
    }
}
