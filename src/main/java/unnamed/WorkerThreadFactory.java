package unnamed;

import java.util.concurrent.ThreadFactory;

/** Makes named worker threads of the given Java priority. */
public final class WorkerThreadFactory implements ThreadFactory {
    private final int priority;

    public WorkerThreadFactory(int priority) {
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Every thread has the same name, and it is a daemon only when the calling thread is.
        Thread thread = new Thread(runnable, "worker");
        // setPriority throws unless priority is from Thread.MIN_PRIORITY to Thread.MAX_PRIORITY,
        // that is 1 to 10.
        thread.setPriority(priority);
        return thread;
    }
}
