package unnamed;

/** A Runnable whose work may throw: a failure is logged instead of ending the thread. */
public abstract class ErrorCallback implements Runnable {
    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            // Only Exception is caught; an Error still ends the thread.
            LoggerFactory.DEFAULT.error(getClass().getSimpleName() + " failed", e);
        }
    }

    public abstract void execute() throws Exception;
}
