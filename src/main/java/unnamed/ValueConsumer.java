package unnamed;

import rx.functions.Action1;

/** Receives each value of a stream; usable wherever RxJava takes an Action1. */
public interface ValueConsumer<T> extends Action1<T> {
    void accept(T value);

    /**
     * RxJava calls this method, and it only forwards to accept, so implementations need only
     * accept.
     */
    @Override
    default void call(T value) {
        accept(value);
    }
}
