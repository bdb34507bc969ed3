/*
 * Checks that BackgroundTaskRunner runs a task's process() on the given executor and then delivers
 * onComplete on the main looper thread, both when process() succeeds and when it throws. run()
 * sends one task through that path and asserts the thread split, and the two tests then check what
 * onComplete received.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskRunnerTest {

    /** Records where each half ran and what the second half was given. */
    private static final class Task implements BackgroundTask {
        /**
         * The exception that process() throws, or null for a normal return of true.
         */
        final Exception failure;
        Thread workThread;
        Thread completeThread;
        /**
         * Boxed so that null means onComplete has not run yet.
         */
        Boolean success;
        Exception error;

        Task(Exception failure) {
            this.failure = failure;
        }

        @Override
        public boolean process() throws Exception {
            workThread = Thread.currentThread();
            if (failure != null) {
                throw failure;
            }
            return true;
        }

        @Override
        public void onComplete(boolean success, Exception error) {
            completeThread = Thread.currentThread();
            this.success = success;
            this.error = error;
        }
    }

    private static Task run(Exception failure) throws Exception {
        Task task = new Task(failure);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        new BackgroundTaskRunner(task).execute(worker);
        // shutdown followed by awaitTermination makes sure process() has finished on the worker
        // before the checks.
        worker.shutdown();
        assertTrue(worker.awaitTermination(5, TimeUnit.SECONDS));
        // success is still null here because onComplete is posted to the main looper, which does
        // not run until it is idled on the next line.
        assertNull("the result waits for the main thread", task.success);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), task.completeThread);
        assertFalse(task.workThread == task.completeThread);
        return task;
    }

    @Test
    public void resultArrivesOnTheMainThread() throws Exception {
        Task task = run(null);
        assertTrue(task.success);
        assertNull(task.error);
    }

    @Test
    public void failureArrivesOnTheMainThreadAsFalseWithTheException() throws Exception {
        IOException failure = new IOException("disk full");
        Task task = run(failure);
        // A throwing process() arrives as success false, together with the very exception object
        // it threw.
        assertFalse(task.success);
        assertSame(failure, task.error);
    }
}
