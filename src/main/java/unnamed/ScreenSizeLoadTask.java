/*
 * Loads the current photo at a screen-fit size in the background, then starts editing with it, or
 * clears the bitmap and closes the editor if loading throws.
 */
package unnamed;

import android.graphics.Bitmap;

final class ScreenSizeLoadTask implements BackgroundTask {
    Bitmap resultBitmap;
    final EditController owner;
    final MediaItem photoInfo;

    ScreenSizeLoadTask(EditController editController, MediaItem mediaItem) {
        this.owner = editController;
        this.photoInfo = mediaItem;
    }

    @Override
    public final boolean process() throws Exception, Error {
        int maxTextureSize = DeviceInfoPrefs.getInstance().getMaxTextureSize();
        int screenWidth = DeviceInfo.getScreenWidth();
        int[] imageSize = ImageSaver.getImageSize(this.photoInfo.path);
        // The target edge is the smallest of the image's longer side, the screen width and the max
        // texture size. For example, a 4000x3000 image, a 1080 screen and a 4096 limit give 1080.
        int min = Math.min(Math.min(Math.max(imageSize[0], imageSize[1]), screenWidth), maxTextureSize);
        // A blocking get on the worker thread; memory and disk caching are skipped, so a fresh
        // decode is returned.
        this.resultBitmap = this.owner.model.requestManager.asBitmap().load(this.photoInfo.uri).apply(ImageOptions.skipMemoryCacheOf(true).cacheStrategy(CacheStrategy.NONE).downsample(DownsampleStrategy.CENTER_INSIDE)).submit(min, min).get();
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // Only an exception counts as failure, because process never returns false.
        if (exception != null) {
            this.owner.model.setBitmap(null);
            this.owner.editView.hideProgress(true);
            this.owner.closeEditor();
            return;
        }
        EditController.startEditing(this.owner, this.resultBitmap);
    }
}
