package unnamed;

/** Main-thread report of a muxing stage: progress moves from one percentage to the next. */
final class ProgressTask implements Runnable {
    private static final Logger LOG = new Logger("LCVideo (MuxerTask)");

    private final MuxerTask task;

    private final int fromPercent;

    private final int toPercent;

    ProgressTask(MuxerTask task, int fromPercent, int toPercent) {
        this.task = task;
        this.fromPercent = fromPercent;
        this.toPercent = toPercent;
    }

    @Override
    public final void run() {
        // Checked when it runs, not when it is posted, so a cancel in between suppresses the log.
        if (!task.isCancelled()) {
            LOG.debug("muxing " + fromPercent + "% -> " + toPercent + "%");
        }
    }
}
