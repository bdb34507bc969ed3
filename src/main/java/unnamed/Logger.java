/*
 * Wraps android.util.Log with one fixed tag, one method per level. Messages become text through
 * String.valueOf, so null logs as "null".
 */
package unnamed;

import android.util.Log;

/** The app's log: a tag, and Android's log levels. */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public void info(Object message) {
        Log.i(tag, String.valueOf(message));
    }

    public void warn(Object message) {
        // A Throwable passed alone is logged with its stack trace, not just its toString.
        if (message instanceof Throwable) {
            Log.w(tag, (Throwable) message);
        } else {
            Log.w(tag, String.valueOf(message));
        }
    }

    public void error(Object message) {
        if (message instanceof Throwable) {
            // An empty message leaves the stack trace as the whole entry.
            Log.e(tag, "", (Throwable) message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public void error(String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
