package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the filter strips that the favourites changed. Listeners are held weakly, so a screen that
 * never removes its listener is not kept alive by it: keep the listener in a field.
 */
public final class FilterUpdateNotifier {
    /**
     * A listener stays only while something else references it.
     */
    private final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

    public final synchronized void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    final void notifyListeners() {
        ArrayList<Listener> current;
        synchronized (this) {
            // Copied under the lock, so listeners run outside it and may add listeners while being
            // notified.
            current = new ArrayList<>(this.listeners);
        }
        for (Listener listener : current) {
            listener.update();
        }
    }

    public interface Listener {
        void update();
    }
}
