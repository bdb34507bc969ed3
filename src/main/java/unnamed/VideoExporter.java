/*
 * Callers set the filter and output file before execute(), because export() reads both on the
 * worker thread that execute() starts. export() builds the encoder and its EGL surface first, so
 * the GL context is current when the decoder texture and the FilterChain are created, and then
 * runs one loop that feeds the decoder, renders its frames and drains the encoder. stop() only
 * raises a flag the loop checks on each pass, and release() waits a bounded time for the thread.
 * Whatever happens, run() ends by posting onExportDone, so the listener cannot tell a finished
 * export from a failed or stopped one.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.filter.engine.gpuimage.Rotation;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ExternalTextureTransformGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.ViewportFilterGroup;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Re-encodes a video's picture through a filter: MediaExtractor and a MediaCodec decoder feed a
 * SurfaceTexture, the filter chain draws each frame onto the H.264 encoder's input surface, and
 * MediaMuxer writes the video-only MP4 to the output file. Runs on its own thread; the listener
 * hears progress and the end (finished, failed or stopped) on the main thread.
 */
public final class VideoExporter implements Runnable {
    /**
     * Wait of 10 ms for each dequeue call, so one loop pass never blocks long and the stopped flag
     * is seen soon.
     */
    private static final long TIMEOUT_US = 10000;

    public interface ExportListener {
        void onExportDone();

        void onProgress(int progress);
    }

    private final File source;
    private final Activity activity;
    private final VideoInfo info;
    private final ExportListener listener;
    private FoodFilters.FilterType filter;
    File outputFile;
    /**
     * Volatile because stop() writes it on the caller's thread while the export loop reads it on
     * the worker thread.
     */
    volatile boolean stopped;
    private Thread thread;

    public VideoExporter(File source, Activity activity, VideoInfo info, ExportListener listener) {
        this.source = source;
        this.activity = activity;
        this.info = info;
        this.listener = listener;
    }

    public void setFilter(FoodFilters.FilterType filter) {
        this.filter = filter;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void execute() {
        this.thread = new Thread(this, "VideoExporter");
        this.thread.start();
    }

    /**
     * The loop leaves at its next pass; everything is then released and onExportDone still
     * follows.
     */
    public void stop() {
        this.stopped = true;
    }

    /** Waits for the export thread to end. */
    public void release() {
        // Joining from the export thread itself would only wait out the timeout, so that case is
        // skipped; at most 3 s are waited otherwise.
        if (this.thread != null && this.thread != Thread.currentThread()) {
            try {
                this.thread.join(3000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the caller can still see that it was
                // interrupted.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void run() {
        try {
            export();
        } catch (Throwable e) {
            LoggerFactory.DEFAULT.error("video export failed", e);
        }
        // Posted after success, a logged failure or a stop alike.
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                listener.onExportDone();
            }
        });
    }

    private void progress(final int percent) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(percent);
            }
        });
    }

    private void export() throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        EglCore eglCore = null;
        WindowSurface encoderSurface = null;
        SurfaceTexture frames = null;
        Surface decoderSurface = null;
        try {
            extractor.setDataSource(this.source.getAbsolutePath());
            extractor.selectTrack(this.info.videoTrack);
            MediaFormat inputFormat = extractor.getTrackFormat(this.info.videoTrack);
            // 0 for upright or upside-down video, 1 for quarter turns; e.g. 1920x1080 stored with
            // rotation 90 is encoded as 1080x1920.
            int rotation = this.info.getRotation() % 180 == 0 ? 0 : 1;
            int width = rotation == 0 ? this.info.width : this.info.height;
            int height = rotation == 0 ? this.info.height : this.info.width;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(VideoInfo.AVC, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // Six bits per pixel per second; e.g. 1080x1920 gives 12,441,600 bit/s.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 6);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(VideoInfo.AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            eglCore = new EglCore();
            // The encoder's input surface is wrapped in EGL and made current before
            // encoder.start(); all later GL calls, textures included, use this context.
            encoderSurface = new WindowSurface(eglCore, encoder.createInputSurface(), true);
            encoderSurface.makeCurrent();
            encoder.start();

            // External OES texture on the encoder's context; the decoder writes into it through
            // the SurfaceTexture and the Surface around it.
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
            frames = new SurfaceTexture(texture[0]);
            decoderSurface = new Surface(frames);
            decoder = MediaCodec.createDecoderByType(this.info.videoMime);
            decoder.configure(inputFormat, decoderSurface, null, 0);
            decoder.start();

            FilterChain chain = new FilterChain(this.activity, this.filter, width, height, this.info.getRotation());
            muxer = new MediaMuxer(this.outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            float[] transform = new float[16];
            // The duration is in ms and timestamps are in µs; the minimum of 1 keeps the progress
            // division from dividing by zero.
            long durationUs = Math.max(1, this.info.getDuration() * 1000);
            int muxerTrack = -1;
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            // Each pass does one step of each stage: feed the decoder, take a decoded frame, drain
            // the encoder. The loop ends only when the encoder reports end of stream or stop() is
            // called.
            while (!encoderDone && !this.stopped) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        // A negative size means the extractor has no samples left; an empty buffer
                        // flagged end of stream tells the decoder.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                    if (index >= 0) {
                        // Empty buffers (such as a bare end-of-stream buffer) are released without
                        // rendering; only filled ones go to the SurfaceTexture.
                        boolean render = bufferInfo.size != 0;
                        decoder.releaseOutputBuffer(index, render);
                        if (render) {
                            // Latches the frame just released to the surface into the texture, and
                            // takes its matrix for the external pass.
                            frames.updateTexImage();
                            frames.getTransformMatrix(transform);
                            chain.draw(texture[0], transform);
                            // Stamps the frame with the source timestamp converted from µs to ns,
                            // so the encoder keeps the original timing.
                            EGLExt.eglPresentationTimeANDROID(EGL14.eglGetCurrentDisplay(), EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW), bufferInfo.presentationTimeUs * 1000);
                            encoderSurface.swapBuffers();
                            // E.g. a 10,000 ms video at 2,500,000 µs gives 25; capped at 100.
                            progress((int) Math.min(100, bufferInfo.presentationTimeUs * 100 / durationUs));
                        }
                        // With surface input the encoder cannot take a flagged buffer, so its end
                        // of stream is signalled through signalEndOfInputStream().
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoder.signalEndOfInputStream();
                            decoderDone = true;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
                // The muxer needs its track added from the encoder's real output format before
                // start(), and this arrives before the first encoded buffer.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer data = encoder.getOutputBuffer(index);
                    // Codec-config buffers are skipped because that data is already in the track
                    // format; nothing is written before the muxer has started.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && bufferInfo.size > 0 && muxerTrack >= 0) {
                        muxer.writeSampleData(muxerTrack, data, bufferInfo);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    // The end-of-stream flag from the encoder is what ends the loop normally.
                    encoderDone = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            chain.destroy();
            // The muxer was started only once a track was added, so it is stopped only in that
            // case.
            if (muxerTrack >= 0) {
                muxer.stop();
            }
        } finally {
            // Runs on success, failure and stop alike; each object is released only if it was
            // created before the exit.
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                muxer.release();
            }
            if (decoderSurface != null) {
                decoderSurface.release();
            }
            if (frames != null) {
                frames.release();
            }
            if (encoderSurface != null) {
                encoderSurface.release();
            }
            if (eglCore != null) {
                eglCore.release();
            }
            extractor.release();
        }
    }

    /** The decoded frame's texture through the external-texture pass and the filter. */
    static final class FilterChain {
        private final ExternalTextureTransformGroup external = new ExternalTextureTransformGroup();
        private final FilterOasisGroup filter;
        private final ViewportFilterGroup viewport = new ViewportFilterGroup();
        /**
         * Full-frame quad in clip space, four corners in triangle-strip order, shared by all three
         * passes.
         */
        private final FloatBuffer cube = floats(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        private final FloatBuffer texCoords;

        FilterChain(Activity activity, FoodFilters.FilterType type, int width, int height, int rotation) {
            this.filter = FoodFilters.createFilterForType(activity, type, false);
            // 90 and 270 degrees rotate the texture coordinates; any other value, 180 included,
            // keeps them unrotated.
            this.texCoords = floats(TextureRotationUtil.getRotation(
                    rotation == 90 ? Rotation.ROTATION_90 : rotation == 270 ? Rotation.ROTATION_270 : Rotation.NORMAL, false, false));
            // Each pass is initialised on the current GL context, then sized to the output; the
            // shared FrameBufferObject is sized too.
            this.external.init();
            this.filter.init();
            this.viewport.init();
            FrameBufferObject.getInstance().onOutputSizeChanged(width, height);
            this.external.onOutputSizeChanged(width, height);
            this.filter.onOutputSizeChanged(width, height);
            this.viewport.onOutputSizeChanged(width, height);
            this.viewport.setViewport(new Rect(0, 0, width, height));
        }

        void draw(int texture, float[] transform) {
            this.external.setTransformMatrix(transform);
            // Each pass returns the texture it drew into, and the next pass reads it; the viewport
            // pass draws the result onto the current surface, which is the encoder's.
            int id = this.external.onDraw(texture, this.cube, this.texCoords);
            id = this.filter.onDraw(id, this.cube, this.texCoords);
            this.viewport.onDraw(id, this.cube, this.texCoords);
        }

        void destroy() {
            this.external.destroy();
            this.filter.destroy();
            this.viewport.destroy();
        }

        static FloatBuffer floats(float[] values) {
            // Four bytes per float in native order, as GL expects; the position goes back to 0 so
            // reads start at the first value.
            FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            buffer.put(values).position(0);
            return buffer;
        }
    }
}
