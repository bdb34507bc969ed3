package unnamed;

/**
 * Records handled failures that should be looked into, with a code and a message, in the log.
 */
public final class CrashReporter {
    private static final Logger LOG = new Logger("CrashReporter");

    private CrashReporter() {
    }

    public static void logError(Throwable error, String code, String message) {
        // The code goes in brackets ahead of the message, for example "[E1] save failed".
        LOG.error("[" + code + "] " + message, error);
    }
}
