/*
 * Takes a still photo from the camera preview stream. onPreviewFrame hands each frame to
 * PreviewRunnable on the main thread, which eventually stops the preview and runs a FrameDecoder
 * on the single background executor. FrameDecoder converts the NV21 frame into a bitmap. It either
 * rotates and crops the pixels, or leaves them as they are and supplies a matrix for later. It
 * then reports either the picture or a preview restart to the CameraSession.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PhotoCapture implements Camera.PreviewCallback {
    protected static final Logger LOG = LoggerFactory.CAMERA;
    /**
     * A single worker thread, so frame decodes run one at a time in the order they were submitted.
     */
    static ExecutorService executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(5));
    /**
     * PreviewRunnable only counts frames until count exceeds this value; with 3, the fourth frame
     * is the first one captured.
     */
    static int frameSkipLimit = 3;
    protected final Activity activity;
    protected CameraModel cameraModel;
    protected final CameraSession session;
    int count = 0;
    protected boolean mirrored;
    protected final int orientation;
    /**
     * Set by PreviewRunnable before a FrameDecoder starts, because decodeAndRotate needs it for
     * the YUV image size.
     */
    Camera.Size previewSize;
    protected boolean upsideDown;

    public PhotoCapture(Activity activity, CameraModel cameraModel, CameraSession session, int orientation) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.session = session;
        this.orientation = orientation;
        // A mirrored image from the front camera changes the rotation direction and adds a flip in
        // FrameDecoder.
        this.mirrored = session.isFrontCamera();
        this.count = 0;
    }

    @Override
    public final void onPreviewFrame(byte[] frameData, Camera camera) {
        // Posted to the main thread so that the frame counter and the session calls run there
        // rather than on the thread the camera calls back on.
        MainThreadRunner.post(PreviewRunnable.create(this, frameData, camera));
    }

    protected final class FrameDecoder implements BackgroundTask {
        private final byte[] data;
        /**
         * volatile so that the bitmap written in process is visible to onComplete if that runs on
         * a different thread.
         */
        private volatile Bitmap resultBitmap;
        /**
         * The identity after a rotation has been applied to the pixels, or the pending rotation
         * and flip when the pixels are left unturned.
         */
        private Matrix resultMatrix;
        private CaptureTimer timeLogger = new CaptureTimer(PhotoCapture.LOG);

        protected FrameDecoder(byte[] frameData) {
            this.data = frameData;
        }

        @Override
        public final boolean process() {
            this.resultBitmap = decodeAndRotate(this.data);
            // Success needs a bitmap that can still be used; a recycled bitmap counts as failure.
            return this.resultBitmap != null && !this.resultBitmap.isRecycled();
        }

        private Bitmap decodeAndRotate(byte[] rawBytes) {
            Exception error;
            Bitmap resultBitmap;
            try {
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // The NV21 frame is compressed to a quality-100 JPEG and decoded back, because
                // BitmapFactory reads compressed formats, not NV21.
                YuvImage image = new YuvImage(rawBytes, android.graphics.ImageFormat.NV21, PhotoCapture.this.previewSize.width, PhotoCapture.this.previewSize.height, null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                image.compressToJpeg(new Rect(0, 0, PhotoCapture.this.previewSize.width, PhotoCapture.this.previewSize.height), 100, baos);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), options);
                // With original save on, the turn is applied to the pixels: rotate by orientation
                // (negated for the mirrored front camera), flip horizontally if mirrored, then
                // turn a further 180 degrees if upsideDown. For example, the back camera at 90
                // rotates 90, and the front camera at 270 rotates -270 and then flips.
                if (SettingsManager.getInstance().isOriginalSave()) {
                    this.resultMatrix = new Matrix();
                    int rotation = PhotoCapture.this.orientation;
                    if (PhotoCapture.this.mirrored) {
                        rotation = -rotation;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    if (PhotoCapture.this.mirrored) {
                        matrix.postScale(-1.0f, 1.0f);
                        if (PhotoCapture.this.upsideDown) {
                            matrix.postRotate(180.0f);
                        }
                    }
                    Bitmap rotateBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);
                    // The decoded bitmap must not be used after this point; only rotateBitmap is
                    // kept. With no turn (orientation 0 on the back camera) createBitmap hands back
                    // the decoded bitmap itself, which is kept.
                    if (rotateBitmap != decodedBitmap) {
                        decodedBitmap.recycle();
                    }
                    PhotoCapture.LOG.error("TakeCallback imageOrientation:" + PhotoCapture.this.cameraModel.getImageOrientation());
                    this.timeLogger.logElapsed("takeCallback : rotateImage");
                    if (PhotoCapture.this.cameraModel.getCropMode() == CropMode.ONE_TO_ONE) {
                        Bitmap cropImage;
                        int lengthX;
                        if (PreviewType.resolveType() == PreviewType.TYPE_A || PreviewType.resolveType() == PreviewType.TYPE_B) {
                            // rotation is reused here as the vertical offset that centres the
                            // square. For 1080x1920, the offset is 420 and the side is 1080; a
                            // wider picture is centred horizontally instead.
                            rotation = Math.max(0, (rotateBitmap.getHeight() - rotateBitmap.getWidth()) / 2);
                            lengthX = Math.min(rotateBitmap.getHeight(), rotateBitmap.getWidth());
                            cropImage = Bitmap.createBitmap(rotateBitmap, (rotateBitmap.getWidth() - lengthX) / 2, rotation, lengthX, lengthX);
                            rotateBitmap.recycle();
                            this.timeLogger.logElapsed("takeCallback : croppedImage");
                            bitmap = cropImage;
                        } else if (PreviewType.resolveType() == PreviewType.TYPE_C) {
                            lengthX = Math.min(rotateBitmap.getHeight(), rotateBitmap.getWidth());
                            cropImage = Bitmap.createBitmap(rotateBitmap, 0, 0, lengthX, lengthX);
                            rotateBitmap.recycle();
                            this.timeLogger.logElapsed("takeCallback : croppedImage");
                            bitmap = cropImage;
                        } else {
                            bitmap = rotateBitmap;
                        }
                    } else {
                        bitmap = rotateBitmap;
                    }
                } else {
                    // Without original save the pixels stay as decoded. resultMatrix holds a
                    // rotation by -orientation, plus a horizontal flip for the front camera.
                    int rotation = -PhotoCapture.this.orientation;
                    Matrix matrix2 = new Matrix();
                    matrix2.postRotate(rotation);
                    if (PhotoCapture.this.mirrored) {
                       matrix2.postScale(-1.0f, 1.0f);
                    }
                    this.resultMatrix = matrix2;
                    bitmap = decodedBitmap;
                }
                // Set to 0 on every successful decode, whichever branch ran.
                PhotoCapture.this.cameraModel.setPictureRotation(0);
                resultBitmap = bitmap;
                return resultBitmap;
            } catch (Exception e) {
                error = e;
            }
            // Any failure above is logged and the method returns null, which makes process report
            // failure.
            while(true) {
                Log.w("hh", error);
                try {
                    resultBitmap = null;
                } catch (Exception e) {
                    error = e;
                    continue;
                }
                return resultBitmap;
            }
        }

        @Override
        public final void onComplete(boolean success, Exception e) {
            // Failure, or a bitmap that is missing or recycled, restarts the preview instead of
            // delivering a picture.
            if (!success || this.resultBitmap == null || this.resultBitmap.isRecycled()) {
                PhotoCapture.LOG.error(e);
                PhotoCapture.this.session.restartPreview();
                return;
            }
            // Hands the bitmap and its matrix to the session together as one result.
            PhotoCapture.this.session.onTakePictureComplete(this.resultBitmap, this.resultMatrix);
        }
    }
}
