package unnamed;

/** Main-thread end of a muxing run that wrote the output file. */
final class SuccessTask implements Runnable {
    private final MuxerTask task;

    SuccessTask(MuxerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Runs even when the task was cancelled, since there is no isCancelled check here.
        task.listener.onSuccess();
    }
}
