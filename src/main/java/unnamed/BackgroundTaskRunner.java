/*
 * Wraps one BackgroundTask: execute submits a runnable to the given executor, a shared cached pool
 * by default. That runnable calls process, catches any Exception it throws, and posts onComplete
 * to the main thread with the result and the caught exception.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a {@link BackgroundTask} on a worker thread and hands its outcome to the main thread. */
public final class BackgroundTaskRunner {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private final BackgroundTask task;

    public BackgroundTaskRunner(BackgroundTask task) {
        this.task = task;
    }

    public void execute() {
        execute(WORKERS);
    }

    public void execute(Executor executor) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                Exception error = null;
                try {
                    // A thrown Exception leaves result false, so onComplete gets false with the
                    // error; a normal return passes process's value with a null error. An Error is
                    // not caught, and onComplete is then never posted.
                    result = task.process();
                } catch (Exception e) {
                    LoggerFactory.DEFAULT.warn(e);
                    error = e;
                }
                // Copied into finals because the anonymous Runnable below can only capture
                // effectively final locals, and result and error are reassigned above.
                final boolean success = result;
                final Exception failure = error;
                MainThreadRunner.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onComplete(success, failure);
                    }
                });
            }
        });
    }
}
