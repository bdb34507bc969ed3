package unnamed;

/** A deferred UI action, run by CallbackRunner. */
public interface Callback {
    /**
     * Takes and returns nothing; any state it needs must be captured.
     */
    void call();
}
