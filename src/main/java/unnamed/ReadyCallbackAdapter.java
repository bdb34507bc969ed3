/*
 * Handles an event-hub callback by casting the sender to EventSource and the pushed data to
 * EventPayload; a value of another type throws ClassCastException.
 */
package unnamed;

final class ReadyCallbackAdapter extends EventHub.Callback {
    @Override
    public final void onEvent(Object sender, Object pushData, int senderId, Object receiverId) {
        EventSource info = (EventSource) sender;
        EventPayload packet = (EventPayload) pushData;
    }
}
