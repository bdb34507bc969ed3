package unnamed;

/** Main-thread end of a muxing run that failed. */
final class ErrorTask implements Runnable {
    private final MuxerTask task;

    ErrorTask(MuxerTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // This only reports the failure, and the listener must be set by the time the task runs.
        task.listener.onError();
    }
}
