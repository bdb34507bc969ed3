package unnamed;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** RxJava scheduler that delivers on the main thread. */
public final class UiSchedulers {
    /**
     * Every action goes through the handler's queue, even when already on the main thread.
     */
    private static final Scheduler MAIN = Schedulers.from(MainThreadRunner.handler::post);

    private UiSchedulers() {
    }

    public static Scheduler mainThread() {
        return MAIN;
    }
}
