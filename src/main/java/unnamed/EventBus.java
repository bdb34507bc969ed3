package unnamed;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/** Otto's bus under the name the growthy SDK uses; handlers take com.squareup.otto.Subscribe. */
public class EventBus extends Bus {
    public EventBus(ThreadEnforcer enforcer) {
        super(enforcer);
    }
}
