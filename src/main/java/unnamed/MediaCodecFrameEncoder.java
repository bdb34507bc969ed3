/*
 * setDimensions configures an H.264 encoder with surface input, wraps that surface as an EGL
 * window surface on the frame source's context, starts the codec and opens an MPEG-4 muxer on the
 * clip's file. Each drawFrame drains pending output, renders one frame into the input surface with
 * its timestamp and swaps it to the codec. finish signals end of stream, drains until the last
 * buffer and then releases everything. The muxer starts only when the codec reports its output
 * format; setDimensions must come first, and every call runs on the GL thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.GLES20;

import com.linecorp.foodcam.android.camera.record.model.VideoConfig;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.OasisFilter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * H.264 through MediaCodec: frames are drawn into the codec's input surface (an EGL window surface
 * on the source's context) and the encoded stream goes through MediaMuxer into the clip's video
 * file.
 */
public final class MediaCodecFrameEncoder implements FrameEncoder {
    private static final Logger LOG = new Logger("LCVideo (MediaCodec)");

    private static final String MIME_TYPE = "video/avc";

    /**
     * The wait per dequeue, 10 ms in microseconds. It applies only at end of stream; per-frame
     * drains do not wait.
     */
    private static final long DRAIN_TIMEOUT_US = 10000;

    /** Polls of about 10 ms each that finish() waits for the end of stream, at most. */
    private static final int MAX_EOS_POLLS = 100;

    private final VideoModel videoModel;

    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    private FrameSource frameSource;

    private MediaCodec codec;

    private MediaMuxer muxer;

    private WindowSurface inputSurface;

    /**
     * -1 until the codec's format change adds the track to the muxer.
     */
    private int trackIndex = -1;

    private boolean muxerStarted;

    private int width;

    private int height;

    public MediaCodecFrameEncoder(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    @Override
    public final void setDimensions(FrameSource frameSource, int width, int height) {
        this.frameSource = frameSource;
        this.width = width;
        this.height = height;

        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Four bits per pixel each second: 1280x720 gives 3,686,400 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, VideoConfig.frameRate);
        // Asks for a key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        try {
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be created after configure and before
            // start, which is the order used here.
            inputSurface = new WindowSurface(frameSource.getEglCore(), codec.createInputSurface(), true);
            codec.start();
            muxer = new MediaMuxer(videoModel.getLastVideoFile().getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            // Frees whatever was built before the failure, then rethrows so the caller never draws
            // into a half-built encoder.
            release();
            throw new IllegalStateException("video encoder setup failed", e);
        }
        LOG.debug("encoder " + width + "x" + height + " -> " + videoModel.getLastVideoFile());
    }

    @Override
    public final void drawFrame(int texture, OasisFilter filter, FloatBuffer cubeBuffer, FloatBuffer textureBuffer, long timestamp) {
        // A non-waiting drain before each frame keeps the codec's output moving so it does not
        // stall for lack of free output buffers.
        drain(false);
        inputSurface.makeCurrent();
        // the frame goes to the window surface, not to a frame buffer the caller left bound
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, width, height);
        filter.onDraw(texture, cubeBuffer, textureBuffer);
        // Milliseconds to nanoseconds: a frame at 40 ms is stamped 40,000,000 ns.
        inputSurface.setPresentationTime(timestamp * 1000000L);
        inputSurface.swapBuffers();
        // Puts the source's surface back as current, so the caller's next GL calls go to its own
        // surface.
        frameSource.makeCurrent();
    }

    @Override
    public final void finish() {
        try {
            // No frame may follow this; drain(true) then waits for the buffer flagged end of
            // stream.
            codec.signalEndOfInputStream();
            drain(true);
        } finally {
            // Release runs even if draining throws. The source is made current again because the
            // input surface's context may still be current.
            release();
            frameSource.makeCurrent();
        }
    }

    /**
     * Moves the encoded output into the muxer. At the end of stream it waits for the codec's last
     * buffer, giving up after MAX_EOS_POLLS empty polls.
     */
    private void drain(boolean endOfStream) {
        int emptyPolls = 0;
        while (true) {
            int index = codec.dequeueOutputBuffer(bufferInfo, endOfStream ? DRAIN_TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // A per-frame drain leaves at the first empty poll. The end-of-stream drain gives
                // up after 100 empty polls, about one second.
                if (!endOfStream || ++emptyPolls > MAX_EOS_POLLS) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The muxer can start only after the track is added, and the codec reports its
                // format before the first encoded frame.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = codec.getOutputBuffer(index);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // the format change above already handed the codec config to the muxer
                    bufferInfo.size = 0;
                }
                // Samples that arrive before the muxer has started are dropped.
                if (bufferInfo.size != 0 && muxerStarted && data != null) {
                    // Narrows the buffer to this sample's bytes before writing.
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Each buffer goes back to the codec, whether or not it was written.
                codec.releaseOutputBuffer(index, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    private void release() {
        if (codec != null) {
            try {
                // stop can throw when the codec never started, as after a failed setDimensions;
                // the exception is logged so the release still runs.
                codec.stop();
            } catch (IllegalStateException e) {
                LOG.warn(e);
            }
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            // Only a started muxer is stopped, since MediaMuxer's stop throws when the muxer has
            // not started.
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
            muxerStarted = false;
        }
    }
}
