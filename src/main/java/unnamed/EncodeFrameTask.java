package unnamed;

import com.linecorp.b612.android.utils.MemoryUtil;

import java.util.concurrent.BlockingQueue;

/**
 * One read-back frame on VideoEncoder's thread. Frames only follow a successful InitTask, which the
 * native encoder stand-in never gives, so the buffer goes back to its pool or is freed.
 */
final class EncodeFrameTask implements ValueConsumer<Integer> {
    private final VideoEncoder encoder;
    private final long frame;
    private final BlockingQueue<Long> pool;

    EncodeFrameTask(VideoEncoder encoder, long frame, int frameSkipped, BlockingQueue<Long> pool) {
        this.encoder = encoder;
        this.frame = frame;
        this.pool = pool;
    }

    @Override
    public final void accept(Integer index) {
        // Once muxing has stopped, or the pool is full, the native buffer is freed rather than
        // reused; a stopped run never touches the pool.
        if (encoder.stopMux || !pool.offer(frame)) {
            MemoryUtil.free(frame);
        }
    }
}
