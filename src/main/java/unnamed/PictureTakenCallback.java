/*
 * Takes the camera's JPEG bytes after a shot, turns them into a Bitmap on a background thread and
 * hands the result, with a Matrix, to CameraSession. onPictureTaken posts its work through
 * MainThreadRunner, clears the focus overlay and stops the preview, then queues an ImageDecodeTask
 * on one shared worker thread. When original saving is on, the decode bakes rotation, mirroring
 * and an optional 1:1 crop into the pixels. Otherwise it leaves the pixels as decoded and puts
 * rotation and mirroring into the Matrix. No data, a failed decode or a recycled image restarts
 * the preview instead.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.camera.utils.ExifUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PictureTakenCallback implements Camera.PictureCallback {

    /**
     * A single worker thread shared by all instances, so decodes run one at a time in the order
     * they were queued.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(5));
    protected static final Logger LOG = LoggerFactory.DEFAULT;
    protected final int orientation;
    protected final Activity activity;
    protected CameraModel model;
    /**
     * Set from the camera facing when the callback is built, not when the picture arrives.
     */
    protected boolean mirrored;
    protected boolean upsideDown;
    protected final CameraSession presenter;

    protected final class ImageDecodeTask implements BackgroundTask {
        private final byte[] data;
        /**
         * volatile so that the Bitmap written in process is seen by onComplete on whatever thread
         * runs it.
         */
        private volatile Bitmap targetImage;
        /**
         * Identity when the pixels were already turned; otherwise it holds the rotation and flip
         * still to apply.
         */
        private Matrix matrix;
        private CaptureTimer timer = new CaptureTimer(LOG);

        protected ImageDecodeTask(byte[] data) {
            this.data = data;
        }

        @Override
        public final boolean process() {
            PictureTakenCallback.this.model.profiler.logElapsed("takePicture:populateTargetImage start");
            this.targetImage = decodeImage(this.data);
            // Success means a Bitmap exists and has not been recycled; only then is the finish
            // time logged.
            boolean available = this.targetImage != null && !this.targetImage.isRecycled();

            if (available) {
                PictureTakenCallback.this.model.profiler.logElapsed("takePicture:populateTargetImage finish");
            }

            return available;
        }

        private Bitmap decodeImage(byte[] b) {
            this.timer.start();
            // EXIF is read from the raw JPEG bytes into the model before decoding, because the
            // decoded Bitmap carries none.
            PictureTakenCallback.this.model.exifInfo = ExifUtils.readExif(b);

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // A failed decode ends as null either way: the original-save branch throws on
                // getWidth and the catch returns null, and the other branch returns the null as it
                // is.
                Bitmap targetImage = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                this.timer.logElapsed("takeCallback : decodeByteArray");
                int rotation;

                if (SettingsManager.getInstance().isOriginalSave()) {
                    this.matrix = new Matrix();
                    // The front camera turns the other way. For orientation 90 the back camera
                    // rotates by 90, while the front camera rotates by -90 and then flips
                    // horizontally.
                    rotation = mirrored ? -orientation : orientation;
                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.postRotate(rotation);

                    if (mirrored) {
                        rotationMatrix.postScale(-1.0f, 1.0f);
                        if (upsideDown) {
                            rotationMatrix.postRotate(180.0f);
                        }
                    }

                    Bitmap rotatedImage = Bitmap.createBitmap(targetImage, 0, 0, targetImage.getWidth(), targetImage.getHeight(), rotationMatrix, true);
                    // The source is recycled straight away to free memory, since only the rotated
                    // copy is used from here on. With no turn (orientation 0 on the back camera)
                    // createBitmap hands back the source itself, which is kept.
                    if (rotatedImage != targetImage) {
                        targetImage.recycle();
                    }
                    LOG.error("TakeCallback imageOrientation:" + PictureTakenCallback.this.model.getImageOrientation());
                    this.timer.logElapsed("takeCallback : rotateImage");
                    Bitmap croppedImage;

                    if (PictureTakenCallback.this.model.getCropMode() == CropMode.ONE_TO_ONE) {
                        if (PreviewType.resolveType() == PreviewType.TYPE_A || PreviewType.resolveType() == PreviewType.TYPE_B) {
                            // For types A and B, a 1:1 crop is centred on the longer side. For
                            // example, 3000 by 4000 gives y 500 and size 3000, 4000 by 3000 x 500.
                            int y = Math.max(0, (rotatedImage.getHeight() - rotatedImage.getWidth()) / 2);
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            croppedImage = Bitmap.createBitmap(rotatedImage, (rotatedImage.getWidth() - size) / 2, y, size, size);
                            rotatedImage.recycle();
                            this.timer.logElapsed("takeCallback : croppedImage");
                        } else if (PreviewType.resolveType() == PreviewType.TYPE_C) {
                            // Type C keeps the top-left square instead of centring it; 3000 by
                            // 4000 gives a 3000 square taken from (0, 0).
                            int size = Math.min(rotatedImage.getHeight(), rotatedImage.getWidth());
                            croppedImage = Bitmap.createBitmap(rotatedImage, 0, 0, size, size);
                            rotatedImage.recycle();
                            this.timer.logElapsed("takeCallback : croppedImage");
                        } else {
                            // Any other preview type keeps the whole rotated image even in 1:1
                            // mode.
                            croppedImage = rotatedImage;
                        }
                    } else {
                        croppedImage = rotatedImage;
                    }

                    targetImage = croppedImage;
                } else {
                    // Here the Matrix carries the turn. Orientation 90 gives postRotate(-90) for
                    // either camera, followed by a horizontal flip for the front camera.
                    rotation = -PictureTakenCallback.this.orientation;
                    this.matrix = new Matrix();
                    this.matrix.postRotate(rotation);

                    if (mirrored) {
                        this.matrix.postScale(-1.0f, 1.0f);
                    }
                }

                // Both branches reset the model's picture rotation to 0 after a successful decode.
                PictureTakenCallback.this.model.setPictureRotation(0);
                return targetImage;
            } catch (Exception e) {
                // Only Exception is caught here, so an Error such as OutOfMemoryError passes
                // through.
                LOG.error(e);
                return null;
            }
        }

        @Override
        public final void onComplete(boolean success, Exception ex) {
            // The image is checked again here because it can be null or recycled even when process
            // has run.
            if (success && this.targetImage != null && !this.targetImage.isRecycled()) {
                presenter.onTakePictureComplete(this.targetImage, this.matrix);
            } else {
                LOG.error(ex);
                presenter.restartPreview();
            }
        }
    }
    
    public PictureTakenCallback(Activity activity, CameraModel cameraModel, CameraSession presenter, int orientation) {
        this.activity = activity;
        this.model = cameraModel;
        this.presenter = presenter;
        this.mirrored = presenter.isFrontCamera();
        this.orientation = orientation;
    }

    @Override
    public final void onPictureTaken(final byte[] data, Camera camera) {
        // The handling is posted through MainThreadRunner instead of running on the camera
        // callback's thread.
        MainThreadRunner.post(new Runnable() {
            public final void run() {
                PictureTakenCallback.this.model.profiler.logElapsed("takePicture:onPictureTakenCallback");
                PictureTakenCallback.this.presenter.focusOverlay.clear();
                // The overlay is cleared and the preview stopped before the data is checked; the
                // empty-data path restarts the preview.
                PictureTakenCallback.this.presenter.stopPreview();

                if (data != null && data.length != 0) {
                    // A decode is queued unless the app check passes while a picture is already
                    // marked as being taken.
                    if (!ApplicationCheck.isAvailable() || !PictureTakenCallback.this.model.pictureTaking) {
                        // Set before the task is queued, so a later callback that arrives while
                        // this decode runs is skipped when the app check passes.
                        PictureTakenCallback.this.model.pictureTaking = true;
                        new BackgroundTaskRunner(new ImageDecodeTask(data)).execute(executor);
                    }
                } else {
                    PictureTakenCallback.this.presenter.restartPreview();
                }
            }
        });
    }
}
