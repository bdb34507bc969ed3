package unnamed;

/**
 * Work for {@link BackgroundTaskRunner}: {@link #process} runs off the main thread, then
 * {@link #onComplete} runs on the main thread with its result, or with false and the exception it
 * threw.
 */
public interface BackgroundTask {
    /**
     * Returning false and throwing both give success false; error is non-null only after a throw.
     */
    boolean process() throws Exception;

    void onComplete(boolean success, Exception error);
}
