package unnamed;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisFilter;

import java.nio.FloatBuffer;

/**
 * The frame encoder of API 16 to 20 (read-back frames to VideoEncoder's native encoder). Those
 * levels are below this build's reach; VideoRecorder takes MediaCodecFrameEncoder from API 21.
 */
public final class FfmpegFrameEncoder implements FrameEncoder {
    private final VideoModel videoModel;

    public FfmpegFrameEncoder(VideoModel videoModel) {
        // The model is kept only to name the file in setDimensions' error.
        this.videoModel = videoModel;
    }

    @Override
    public final void setDimensions(FrameSource frameSource, int width, int height) {
        // Every method throws, so this encoder fails on first use; the message names the
        // recording's file.
        throw new UnsupportedOperationException("API 16-20 recording of " + videoModel.getLastVideoFile());
    }

    @Override
    public final void drawFrame(int texture, OasisFilter filter, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, long timestamp) {
        throw new UnsupportedOperationException("API 16-20 recording");
    }

    @Override
    public final void finish() {
        throw new UnsupportedOperationException("API 16-20 recording");
    }
}
