/*
 * Takes steps from the queue one at a time and runs each with a rising index, stopping once the
 * shared stopMux flag is set.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;

/** VideoEncoder's thread: runs the queued steps in order, numbering them, until one stops it. */
final class EncoderLoopTask implements Runnable {
    private static final Logger LOG = new Logger("LCVideo (encoder)");

    private final VideoEncoder encoder;
    private final BlockingQueue<ValueConsumer<Integer>> queue;
    private int index;

    EncoderLoopTask(VideoEncoder encoder, BlockingQueue<ValueConsumer<Integer>> queue, int firstIndex) {
        this.encoder = encoder;
        this.queue = queue;
        this.index = firstIndex;
    }

    @Override
    public final void run() {
        try {
            while (!encoder.stopMux) {
                // take() blocks until a step arrives; the flag is checked only between steps, so a
                // step that sets stopMux ends the loop after it returns.
                queue.take().accept(index++);
            }
        } catch (InterruptedException | RuntimeException e) {
            // Interruption or a failing step also sets stopMux, so other code sees the encoder as
            // stopped.
            encoder.stopMux = true;
            LOG.error(e);
        }
    }
}
