package unnamed;

import com.squareup.otto.ThreadEnforcer;

/** Thread rule of the growthy SDK's bus: events are posted from any thread. */
public final class EventBusSettings {
    public static final ThreadEnforcer DEFAULT = ThreadEnforcer.ANY;

    private EventBusSettings() {
    }
}
