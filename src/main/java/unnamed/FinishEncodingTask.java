package unnamed;

import com.linecorp.b612.android.utils.MemoryUtil;

import java.util.concurrent.BlockingQueue;

/** Last step on VideoEncoder's thread: stops the loop and frees the pooled frame buffers. */
final class FinishEncodingTask implements ValueConsumer<Integer> {
    private final VideoEncoder encoder;
    private final BlockingQueue<Long> pool;

    FinishEncodingTask(VideoEncoder encoder, BlockingQueue<Long> pool) {
        this.encoder = encoder;
        this.pool = pool;
    }

    @Override
    public final void accept(Integer index) {
        // Tells the encoder loop to stop; index is not used.
        encoder.stopMux = true;
        // Drains the pool until empty; each polled frame is freed, not returned.
        for (Long frame; (frame = pool.poll()) != null; ) {
            MemoryUtil.free(frame);
        }
    }
}
