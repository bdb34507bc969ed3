package unnamed;

/** Logs how long the steps of a task take, counted from start(). */
public final class CaptureTimer {
    private final Logger logger;
    /**
     * Counts from construction until start() is first called.
     */
    private long startTime = System.currentTimeMillis();

    public CaptureTimer(Logger logger) {
        this.logger = logger;
    }

    public final void start() {
        startTime = System.currentTimeMillis();
    }

    /** Logs the time since start() under the given step name; the timer keeps running. */
    public final void logElapsed(String step) {
        // For example, start() at 1000 and a call here at 1250 logs "step : 250ms".
        logger.debug(step + " : " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /** Logs the time since start() and starts counting again. */
    public final void stop(String step) {
        logElapsed(step);
        start();
    }
}
