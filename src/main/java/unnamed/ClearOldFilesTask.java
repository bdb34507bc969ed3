package unnamed;

/** Deletes the temp video files last changed before a time, off the main thread. */
final class ClearOldFilesTask implements Runnable {
    /**
     * Files last changed before this time are deleted.
     */
    private final long timeLimit;

    ClearOldFilesTask(VideoMuxer timerUtil, long timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public final void run() {
        TempVideoFiles.clearTempFiles(timeLimit);
    }
}
