package unnamed;

/** An event hub's callback: told each event with its sender, its data and the ids of both ends. */
public final class EventHub {

    public abstract static class Callback {
        public abstract void onEvent(Object sender, Object pushData, int senderId, Object receiverId);
    }

    /**
     * Not instantiated; it only holds the Callback type.
     */
    private EventHub() {
    }
}
