/*
 * Posts work to a Handler on the main Looper, so code on any thread can hand UI work to the main
 * thread. removeCallbacks only drops pending posts of the same Runnable instance, so a caller must
 * keep the instance it posted in order to cancel it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread, now or after a delay. */
public final class MainThreadRunner {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
