/*
 * Writes a captured picture to storage as a background task and reports the result. process works
 * out the picture rotation and may add a watermark. It then either streams a JPEG into the output
 * Uri given by a calling app, or saves a file, writes EXIF and registers the file with the media
 * store. When original saving is on, it also saves the filtered Bitmap as a second file.
 * onComplete finishes the activity with RESULT_OK for an external capture request, or shows a
 * save-failed alert.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.utils.ExifInfo;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.OutputStream;

final class SaveTakenPictureTask implements BackgroundTask {

    final CameraSession presenter;
    final Bitmap bitmap;
    final Bitmap filteredBitmap;

    SaveTakenPictureTask(CameraSession presenter, Bitmap bitmap, Bitmap filteredBitmap) {
        this.presenter = presenter;
        this.bitmap = bitmap;
        this.filteredBitmap = filteredBitmap;
    }

    @Override
    public final boolean process() throws Exception, Error {
        Bitmap bmp = this.bitmap;
        int orientation = presenter.cameraModel.getImageOrientation();
        // For example, image orientation 90 with extra rotation 180 gives 270; this is set on the
        // model before buildExifInfo reads it.
        int rotation = orientation + presenter.cameraModel.getExtraRotation();
        presenter.cameraModel.setPictureRotation(rotation);

        // A mirrored front-camera shot gets no watermark; any other shot gets one only when the
        // watermark setting is on.
        if(presenter.cameraModel.isFrontCamera() && presenter.cameraModel.mirrored) {
            bmp = this.bitmap;
        } else if(SettingsManager.getInstance().isWaterMark()) {
            bmp = CameraSession.addWatermark(presenter, this.bitmap, rotation);
        }

        String fileName = com.linecorp.foodcam.android.utils.SavePathUtils.createImagePath();
        // A calling app asked for the photo, so the JPEG at quality 95 goes to its EXTRA_OUTPUT
        // Uri and no file or media-store entry is made. Without a Uri nothing is written, yet the
        // task still succeeds.
        if (presenter.cameraModel.launchType == CameraModel.LaunchType.OTHER_APP_FOR_CAPTURE) {
            Uri output = (Uri) presenter.activity.getIntent().getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (output != null) {
                java.io.OutputStream stream = presenter.activity.getContentResolver().openOutputStream(output);
                bmp.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                com.linecorp.foodcam.android.utils.FileUtils.closeQuietly(stream);
            }
        } else if (ImageSaver.save(bmp, Bitmap.CompressFormat.JPEG, 95, fileName)) {
            ExifInfo exif = CameraSession.buildExifInfo(presenter);
            com.linecorp.foodcam.android.camera.utils.ExifUtils.writeExif(fileName, exif);
            Uri uri = com.linecorp.foodcam.android.utils.MediaStoreUtils.addImage(fileName, exif.getOrientation(), presenter.cameraModel.location);
            // The Uri of the first file is kept in the model.
            presenter.cameraModel.savedUri = uri;

            // The second file holds the filtered Bitmap; if saving it fails, the failure is
            // ignored and the first save still counts.
            if (SettingsManager.getInstance().isOriginalSave()) {
                String filteredFileName = com.linecorp.foodcam.android.utils.SavePathUtils.createSecondImagePath();
                if (ImageSaver.save(this.filteredBitmap, Bitmap.CompressFormat.JPEG, 95, filteredFileName)) {
                    presenter.cameraModel.setPictureRotation(rotation);
                    ExifInfo filteredExif = CameraSession.buildExifInfo(presenter);
                    com.linecorp.foodcam.android.camera.utils.ExifUtils.writeExif(filteredFileName, filteredExif);
                    com.linecorp.foodcam.android.utils.MediaStoreUtils.addImage(filteredFileName, exif.getOrientation(), presenter.cameraModel.location);
                }
            }
        } else {
            // A failed save returns before the bitmap is recycled or the capturing flag is
            // cleared.
            return false;
        }

        // Only bmp, which may be the watermarked copy, is recycled; filteredBitmap is not.
        bmp.recycle();
        CameraSession.setCapturing(presenter, false);
        return true;
    }

    @Override
    public final void onComplete(boolean success, Exception exception) {
        // Success needs both a true result and no exception.
        if (success && exception == null) {
            presenter.cameraModel.profiler.logElapsed("takePicture:saveTakenBitmap finish");
            if (presenter.cameraModel.launchType == CameraModel.LaunchType.OTHER_APP_FOR_CAPTURE) {
                presenter.activity.setResult(Activity.RESULT_OK);
                presenter.activity.finish();
            }
        } else {
            CameraSession.LOG.error(exception);
            // The message is chosen by the recording flag at the time of completion.
            int errorMessage = presenter.cameraModel.recording ? R.string.common_alert_savevideofailed : R.string.common_alert_savefailed;
            new AlertDialogBuilder(presenter.activity).setMessage(errorMessage)
                    .setPositiveButton(R.string.common_ok, new SaveErrorDialogListener(this))
                    .setCancelable(false).show();
        }
    }
}
