/*
 * Loads a preview of the current photo, bounded by size, in the background. It records whether the
 * file carries an EXIF user comment, draws an overlay into the preview and stores it in the model.
 * onComplete notifies the callbacks in every case; on an exception it also clears the model bitmap
 * and shows a load-failure dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ExifInterface;

import com.linecorp.haiio.android.R;

final class ThumbnailLoadTask implements BackgroundTask {
    final EditController owner;
    final int size;

    ThumbnailLoadTask(EditController editController, int i) {
        this.owner = editController;
        this.size = i;
    }

    @Override
    public final boolean process() throws Exception, Error {
        boolean z;
        MediaItem item = this.owner.model.getCurrentItem();
        String str = item.path;
        // With skipExifCheck set, the file is never opened and the flag is false.
        if (this.owner.model.skipExifCheck) {
            z = false;
        } else {
            ExifInterface exifInterface = new ExifInterface(str);
            z = !com.linecorp.foodcam.android.utils.StringUtils.isEmpty(exifInterface.getAttribute("UserComment"));
        }
        // VideoThumbnailTask writes the same static flag, so whichever load runs last sets it.
        EditState.hasUserComment = z;
        // Decoded within size by size with caches skipped, then passed through scaleBitmap with
        // the same size.
        Bitmap b = EditController.scaleBitmap(this.owner.model.requestManager.asBitmap().load(item.uri).apply(ImageOptions.skipMemoryCacheOf(true).cacheStrategy(CacheStrategy.NONE).override(this.size, this.size).downsample(DownsampleStrategy.CENTER_INSIDE)).submit(this.size, this.size).get(), this.size);
        // The overlay is drawn into the bitmap itself, and a Canvas needs a mutable bitmap.
        ImageSaver.drawOverlay(new Canvas(b));
        this.owner.model.setBitmap(b);
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        if (exception != null) {
            BaseEditor.LOG.error(exception);
            this.owner.model.setBitmap(null);
            // Callbacks learn that loading ended even on failure, before the dialog is shown.
            this.owner.callbacks.onImageLoaded();
            new com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder(this.owner.activity).setMessage(R.string.fail_to_load_photos).setPositiveButton(R.string.common_ok, new LoadFailDialogListener(this)).setCancelable(false).show();
            return;
        }
        this.owner.callbacks.onImageLoaded();
    }
}
