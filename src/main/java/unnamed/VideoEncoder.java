/*
 * Passes frames to a native ffmpeg encoder on its own thread. startEncoder queues an InitTask and
 * then starts an EncoderLoopTask that is given muxerQueue. encodeFrame queues an EncodeFrameTask
 * for each native frame pointer, and finishEncoding queues a FinishEncodingTask, all on the same
 * queue in call order. muxerState holds the native handles and the size that these tasks share.
 */
package unnamed;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.b612.android.utils.MemoryUtil;
import com.linecorp.foodcam.android.camera.record.model.VideoConfig;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class VideoEncoder {

    /**
     * The long fields hold the handles returned by FFmpegHandler for the encoder, muxer and
     * packet, and width and height keep the size given at init.
     */
    static final class EncoderState {
        public long encoder;
        public FFmpegHandler ffmpeg;
        public long packet;
        public long muxer;
        public int width;
        public int height;
    }

    final EncoderState muxerState = new EncoderState();
    private final LinkedBlockingQueue<ValueConsumer<Integer>> muxerQueue =
            new LinkedBlockingQueue<ValueConsumer<Integer>>();

    volatile boolean stopMux = false;

    File outputFile;

    public VideoEncoder(File outputFile) {
        this.outputFile = outputFile;
    }

    // sets up the native encoder and muxer writing to the output file
    final void initEncoder(int width, int height, int maxLine) {
        int frameRate = VideoConfig.frameRate;
        muxerState.ffmpeg = new FFmpegHandler();
        muxerState.encoder = muxerState.ffmpeg.initEncoder(width, height, maxLine, frameRate);
        muxerState.muxer = muxerState.ffmpeg.allocMuxer(outputFile.getAbsolutePath(), muxerState.encoder, frameRate);
        muxerState.packet = muxerState.ffmpeg.allocPkt();
        muxerState.width = width;
        muxerState.height = height;
    }

    public final void startEncoder(int maxLine, int videoWidth, int videoHeight) {

        // The init task is queued before the thread starts, so it is first in the queue.
        muxerQueue.add(new InitTask(this, maxLine, videoWidth, videoHeight));

        stopMux = false;

        new Thread(new EncoderLoopTask(this, muxerQueue, 0), "encoderThread").start();
    }

    public final void encodeFrame(long data,BlockingQueue<Long> inQueue, int frameSkipped) {
        if (stopMux) {
            // When stopMux is set, no task is queued to take the native frame, so its memory is
            // freed here.
            MemoryUtil.free(data);
        } else {
            muxerQueue.add(new EncodeFrameTask(this,data, frameSkipped, inQueue));
        }
    }

    public final void finishEncoding(BlockingQueue<Long> inQueue) {

        muxerQueue.add(new FinishEncodingTask(this, inQueue));
    }
}
