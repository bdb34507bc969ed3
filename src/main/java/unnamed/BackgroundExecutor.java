package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads: {@link #execute} runs tasks one at a time in the order given (preference
 * writes, muxing, cleanup); {@link #NETWORK} serves the HTTP client.
 */
public final class BackgroundExecutor {
    /**
     * One thread: tasks never overlap, so a later write cannot land before an earlier one.
     */
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();
    /**
     * Grows with demand; idle threads end after 60 seconds.
     */
    public static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    private BackgroundExecutor() {
    }

    public static void execute(Runnable runnable) {
        SERIAL.execute(runnable);
    }
}
