/*
 * Runs on the main thread for each preview frame that PhotoCapture posts. A null or empty frame
 * restarts the preview. Otherwise the frame is counted, and once the count passes frameSkipLimit
 * the preview is stopped and the frame is decoded in the background.
 */
package unnamed;

import android.hardware.Camera;

final class PreviewRunnable implements Runnable {
    private final PhotoCapture capture;
    private final byte[] frameData;
    private final Camera camera;

    private PreviewRunnable(PhotoCapture capture, byte[] frameData, Camera camera) {
        this.capture = capture;
        this.frameData = frameData;
        this.camera = camera;
    }

    public static Runnable create(PhotoCapture capture, byte[] frameData, Camera camera) {
        return new PreviewRunnable(capture, frameData, camera);
    }

    @Override
    public final void run() {
        if (BuildState.isNonRealBuild()) {
            PhotoCapture.LOG.info("onPreviewFrame");
        }
        if (this.frameData == null || this.frameData.length == 0) {
            this.capture.session.restartPreview();
            return;
        }
        this.capture.count++;
        if (this.capture.count > PhotoCapture.frameSkipLimit) {
            this.capture.session.resetPreviewState();
            // Read before the decoder is queued, since FrameDecoder sizes the YUV image from
            // previewSize.
            this.capture.previewSize = this.camera.getParameters().getPreviewSize();
            this.capture.session.previewOverlay.playShutterEffect();
            this.capture.session.stopPreview();
            new BackgroundTaskRunner(this.capture.new FrameDecoder(this.frameData)).execute(PhotoCapture.executor);
        }
    }
}
