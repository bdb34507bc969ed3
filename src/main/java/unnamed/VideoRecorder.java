/*
 * Drives one video recording through the RecordState phases, coordinating the microphone, a frame
 * encoder and the muxer. startRecording resets the VideoModel, picks MediaCodecFrameEncoder on API
 * 21+ or FfmpegFrameEncoder on API 16 to 20, starts an AudioRecorder and sets START. onFrameDrawn
 * then advances the state once per GL frame, and setStatus(FINISH) hands the clip to VideoMuxer.
 * As a FrameEncoder it delegates to the chosen encoder, then adds the pause time, the frame
 * callback and a 60-second cap.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;

import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.camera.record.model.RecordState;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ViewportFilterGroup;
import com.linecorp.foodcam.android.infra.model.Size;

import java.nio.FloatBuffer;

public final class VideoRecorder implements FrameEncoder {
    private static final Logger LOG = new Logger("LCVideo (VideoCtrl)");

    /**
     * Computed once. When false, every setStatus call returns early.
     */
    private final boolean videoSupported;

    private AudioRecorder audioRecorder;

    private FrameEncoder encoder;

    private RecordListener listener = RecordListener.NO_OP;

    private final VideoModel videoModel;

    /** The pass that draws frames into the encoder, and whether the encoder is set up; GL thread. */
    private ViewportFilterGroup output;

    /**
     * True from the encoder's setup in PREPARE until endEncoding, so finish() is called once per
     * setup.
     */
    private boolean encoding;

    public VideoRecorder() {
        videoSupported = isVideoSupported();
        videoModel = new VideoModel();

        if (!videoSupported) {
            return;
        }
    }

    public final void startRecording(int cameraRotation) {
        LOG.debug("start");

        videoModel.reset();
        videoModel.setDeviceOrientation(cameraRotation);
        boolean hasLastTempFile = !videoModel.hasStoppedClip();
        if (hasLastTempFile) {
            VideoModel.isAvailable();
        }

        // The encoder is chosen by API level, and below API 16 startRecording throws
        // RuntimeException.
        if (Build.VERSION.SDK_INT >= 21) {
            encoder = new MediaCodecFrameEncoder(videoModel);
        } else if (Build.VERSION.SDK_INT >= 16) {
            encoder = new FfmpegFrameEncoder(videoModel);
        } else {
            throw new RuntimeException("unsupported version");
        }

        audioRecorder = new AudioRecorder(videoModel);
        // The microphone starts here, before START, and onFrameDrawn waits in PREPARE until
        // isReady() reports it capturing.
        audioRecorder.init();

        setStatus(RecordState.START);
    }

    public final void cancelRecording(boolean isStopEvent) {
        // Only an active model is cancelled. The audio stops now, and the next onFrameDrawn
        // deletes the clip's files on the GL thread.
        if (!videoModel.isActive()) {
            return;
        }

        LOG.debug("record cancel");
        audioRecorder.cancel();
        setStatus(RecordState.CANCEL);
    }

    public final void start() {
        // Releasing the audio latch and stamping the start time together lines up audio and video.
        // A pending model does neither.
        if (!videoModel.isPending()) {
            audioRecorder.start();
            videoModel.setStartTime(System.currentTimeMillis());
            setStatus(RecordState.READY);
        }
    }

    public final void setStatus(RecordState status) {
        if (!videoSupported) {
            LOG.info("isVideoEnable is false. setStatus:" + status);
            return;
        }

        // While the model is pending, every status change is dropped.
        if (videoModel.isPending()) {
            LOG.info("canceled!! setStatus:" + status);
            return;
        }

        // Repeated statuses are ignored, so the FINISH branch fires the listener and the muxing at
        // most once per transition.
        if (videoModel.getRecordStatus() == status) {
            LOG.info("sameStatus :" + status);
            return;
        }

        videoModel.setRecordStatus(status);
        LOG.error("setStatus:" + status);

        switch (status) {
            case FINISH:
                listener.onRecordFinish();
                VideoMuxer.getInstance().startMuxing(videoModel);

            default:
                return;
        }
    }

    /**
     * Steps the recording once per GL frame, on the GL thread, after the preview frame is drawn.
     * START takes the video size; PREPARE, once the microphone is ready, sets up the encoder on the
     * source's EGL context; READY and RECODING encode the frame; SAVE (stop) and AUTO_SAVE (60 s)
     * close the clip and hand it to the muxer; CANCEL drops the clip; FINISH returns to IDLE.
     *
     * @param texture a 2D texture holding the frame as shown, drawn upright by the two buffers
     * @param width   width of the frame as shown; with height, the video size up to a multiple of 16
     */
    public final void onFrameDrawn(FrameSource source, int texture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, int width, int height) {
        long now = System.currentTimeMillis();
        switch (videoModel.getRecordStatus()) {
            case START:
                // Each side is rounded up to a multiple of 16. For example, 1080 becomes 1095 / 16
                // * 16 = 1088, and 720 stays 720.
                videoModel.setVideoSize(new Size((width + 15) / 16 * 16, (height + 15) / 16 * 16));
                setStatus(RecordState.PREPARE);
                break;
            case PREPARE:
                // Stays in PREPARE across frames until the microphone is ready; a pending model
                // also stays here.
                if (!isReady() || videoModel.isPending()) {
                    break;
                }
                Size size = videoModel.getVideoSize();
                try {
                    output = new ViewportFilterGroup();
                    output.init();
                    output.setViewport(new Rect(0, 0, size.width, size.height));
                    // Encoder setup that throws IllegalStateException tears down the encoder pass,
                    // cancels the audio and returns the status to IDLE.
                    setDimensions(source, size.width, size.height);
                    encoding = true;
                    start();
                } catch (IllegalStateException e) {
                    LOG.error("video encoder setup failed", e);
                    endEncoding();
                    audioRecorder.cancel();
                    error();
                }
                break;
            case READY:
                // READY switches to RECODING first, then draws this frame, so the first frame is
                // not lost.
                setStatus(RecordState.RECODING);
                drawFrame(texture, output, cubeBuffer, textureBuffer, videoModel.getElapsedTime(now));
                break;
            case RECODING:
                drawFrame(texture, output, cubeBuffer, textureBuffer, videoModel.getElapsedTime(now));
                break;
            case SAVE:
            case AUTO_SAVE:
                // The encoder is finished first. stopRecording then stores the audio duration and
                // joins the audio thread. The clip is marked completed before FINISH starts the
                // muxer.
                endEncoding();
                stopRecording(now);
                videoModel.markCompleted(true);
                setStatus(RecordState.FINISH);
                break;
            case CANCEL:
                endEncoding();
                // Files are deleted only after endEncoding, so the encoder is no longer writing
                // the video file.
                videoModel.getLastVideoFile().delete();
                videoModel.getLastAudioFile().delete();
                setStatus(RecordState.IDLE);
                break;
            case FINISH:
                // FINISH returns to IDLE on the frame after muxing was started.
                setStatus(RecordState.IDLE);
                break;
            default:
                break;
        }
    }

    private void endEncoding() {
        if (encoding) {
            encoding = false;
            finish();
        }
        // The encoder pass is destroyed here on the GL thread, even when encoding was never set,
        // for example after a failed setup.
        if (output != null) {
            output.destroy();
            output = null;
        }
    }

    public final boolean isRecording() {
        return videoModel.isRecording();
    }

    public final boolean isReady() {
        // True once the AudioRecorder's task has started capture or given up, or at once when the
        // clip is already stopped.
        return audioRecorder.isReady();
    }


    public final VideoModel getVideoModel() {
        return videoModel;
    }

    public final void error() {
        setStatus(RecordState.IDLE);
    }

    @Override
    public final void setDimensions(FrameSource frameSource, int width, int height) {
        encoder.setDimensions(frameSource, width, height);
    }

    @Override
    public final void drawFrame(int texture, OasisFilter filter, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, long timestamp) {
        encoder.drawFrame(texture, filter, cubeBuffer, textureBuffer, timestamp);
        // The frame's timestamp is recorded on the model before the duration cap is checked.
        videoModel.setPauseTime(timestamp);

        listener.onFrame(timestamp);
        // At 60000 ms of total duration, AUTO_SAVE is set, and the next onFrameDrawn handles it
        // like SAVE.
        if (videoModel.getTotalDuration() >= 60000L) {
            setStatus(RecordState.AUTO_SAVE);
        }
    }

    public final void stopRecording(long videoFrameTimestamp) {
        videoModel.stopClip(videoFrameTimestamp);
        audioRecorder.stop();
    }
    
    @Override
    public final void finish() {
    	encoder.finish();
	}

	public static boolean isVideoSupported() {
        // Needs API 18 or above and a preview type other than TYPE_C.
        return Build.VERSION.SDK_INT >= 18 && PreviewType.resolveType() != PreviewType.TYPE_C;
    }

    public final void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public interface RecordListener {
        RecordListener NO_OP = new NoOpRecordListener();

        void onFrame(long timestamp);

        void onRecordFinish();
    }
}
