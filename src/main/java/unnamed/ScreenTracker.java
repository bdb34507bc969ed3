package unnamed;

import android.os.SystemClock;

/**
 * Tracks how long the app's screens stay in the foreground: screens start on resume and stop on
 * pause; the time is logged when the last one stops.
 */
public class ScreenTracker {
    private static final Logger LOG = LoggerFactory.DEFAULT;
    private int resumed;
    private long since;

    public void start() {
        // Only the start that goes from 0 to 1 records the time, so overlapping screens count as
        // one stretch.
        if (resumed++ == 0) {
            since = SystemClock.elapsedRealtime();
        }
    }

    public void stop() {
        // Extra stops are ignored, so the count never goes negative.
        if (resumed > 0 && --resumed == 0) {
            LOG.debug("foreground ms " + (SystemClock.elapsedRealtime() - since));
        }
    }

    public static void onScreenResume() {
        Trackers.screenTracker.start();
    }

    public static void onScreenPause() {
        Trackers.screenTracker.stop();
    }
}
