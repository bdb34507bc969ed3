package unnamed;

/** The data of an EventHub event. */
public class EventPayload {
}
