package unnamed;

/** The sender of an EventHub event. */
public class EventSource {
}
