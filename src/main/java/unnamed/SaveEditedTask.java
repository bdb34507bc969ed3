/*
 * Saves an edited photo in the background. process copies the source file's EXIF, adjusts it,
 * writes the bitmap as JPEG to a new path, writes the EXIF back and registers the file with the
 * media store. onComplete then reports the saved item, closes the editor, hides progress and sends
 * an analytics label; otherwise it shows a save-failure dialog. The task reaches editor state
 * through the callback's owner, and resultInfo carries the result from process to onComplete.
 */
package unnamed;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.camera.utils.ExifUtils;
import com.linecorp.foodcam.android.utils.MediaStoreUtils;
import com.linecorp.foodcam.android.utils.SavePathUtils;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.FileInputStream;


final class SaveEditedTask implements BackgroundTask {
    /**
     * Set only by process, and stays null if process throws before creating it.
     */
    MediaItem resultInfo;
    final EditedBitmapCallback owner;
    final Bitmap sourceBitmap;

    SaveEditedTask(EditedBitmapCallback editedBitmapCallback, Bitmap bitmap) {
        this.owner = editedBitmapCallback;
        this.sourceBitmap = bitmap;
    }

    @Override
    public final boolean process() throws Exception, Error {
        // Starts from the current item's own EXIF, so the saved copy keeps tags such as its
        // location.
        ExifInfo exifInfo = ExifUtils.readExif(FileUtils.readBytes(new FileInputStream(this.owner.owner.model.getCurrentItem().path)));
        // Orientation is forced to 0, so both the EXIF written below and the media store entry
        // carry 0.
        exifInfo.setOrientation(0);
        // The user comment holds the selected filter's display name.
        exifInfo.userComment = this.owner.owner.activity.getString(this.owner.owner.model.getSelected().filter.nameResId);
        // Regions not listed keep the make as read from the source file.
        switch (RegionConfig.region) {
            case GLOBAL:
                exifInfo.make = "Example Studio";
                break;
            case CHINA:
                exifInfo.make = "Sample Works";
                break;
        }
        exifInfo.model = "Foodie";
        this.resultInfo = new MediaItem();
        CaptureTimer captureTimer = new CaptureTimer(BaseEditor.LOG);
        // The watermark setting decides whether a processed copy or the bitmap as given is saved.
        Bitmap b = SettingsManager.getInstance().isWaterMark() ? EditController.processBitmapForSave(this.owner.owner, this.sourceBitmap) : this.sourceBitmap;
        String path = SavePathUtils.createImagePath();
        // Quality is 95; a false result ends the task before any EXIF or media store work.
        if (!ImageSaver.save(b, Bitmap.CompressFormat.JPEG, 95, path)) {
            return false;
        }
        ExifUtils.writeExif(path, exifInfo);
        Location location = null;
        // A Location is built only when the EXIF had coordinates; otherwise null is passed to the
        // media store.
        if (exifInfo.location != null) {
            location = new Location("exif");
            location.setLatitude(exifInfo.location.latitude);
            location.setLongitude(exifInfo.location.longitude);
        }
        Uri uri = MediaStoreUtils.addImage(path, exifInfo.getOrientation(), location);
        captureTimer.logElapsed("saveEditedResult");
        this.resultInfo.path = path;
        this.resultInfo.uri = uri;
        // The date is the save time, not the photo's capture time.
        this.resultInfo.date = System.currentTimeMillis();
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // Success needs both a true result and no exception. A false return with no exception also
        // leads to the failure dialog.
        if (success && exception == null) {
            this.owner.owner.callbacks.onItemSaved(this.resultInfo);
            this.owner.owner.closeEditor();
            this.owner.owner.editView.hideProgress(true);
            StringBuilder sb = new StringBuilder();
            // The label looks like FN:name,LX:3,BT:o,FS:80,MT:0. FS is the filter power times 100,
            // truncated, so 0.805 gives 80. BT is l, c or o for linear, circle or other blur, and
            // MT is 0 here but 1 in the video save.
            sb.append(String.format("FN:%s", this.owner.owner.activity.getString(this.owner.owner.model.getSelected().filter.nameResId))).append(",");
            sb.append(String.format("LX:%d", Integer.valueOf(this.owner.owner.model.getLightLevel()))).append(",");
            if (BlurType.LINEAR.equals(this.owner.owner.model.getBlurState().blurType)) {
                sb.append(String.format("BT:l")).append(",");
            } else if (BlurType.CIRCLE.equals(this.owner.owner.model.getBlurState().blurType)) {
                sb.append(String.format("BT:c")).append(",");
            } else {
                sb.append(String.format("BT:o")).append(",");
            }
            sb.append(String.format("FS:%d", Integer.valueOf((int) (this.owner.owner.model.getSelected().filter.power * 100.0f)))).append(",");
            sb.append("MT:0");
            Analytics.sendEventWithLabel("Edit", "bottom", "save", sb.toString());
            return;
        }
        BaseEditor.LOG.error(exception);
        // The dialog cannot be cancelled, so the user must press OK, which runs
        // SaveFailDialogListener.
        new AlertDialogBuilder(this.owner.owner.activity).setMessage(R.string.common_alert_savefailed).setPositiveButton(R.string.common_ok, new SaveFailDialogListener(this)).setCancelable(false).show();
    }
}
