package unnamed;

/**
 * A Runnable that can be told to stop: run() checks isCancelled() between its steps.
 */
public abstract class CancelableTask implements Runnable {

    /** A task that does nothing, for fields that always hold a task. */
    public static final CancelableTask NONE = new NoOpTask();

    /**
     * Volatile, so a cancel() from another thread is seen at the running task's next check.
     */
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    /** The task stops at its next check either way; a running step is not interrupted. */
    public void cancel(boolean mayInterruptIfRunning) {
        cancel();
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    private static final class NoOpTask extends CancelableTask {
        @Override
        public void run() {
        }
    }
}
