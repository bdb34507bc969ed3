/*
 * The seven public event methods differ only in name: the three-argument ones pass a null param,
 * so every event reaches track in the same shape. setDeviceLevel sets static state that every
 * later track call reads, both for the log line and for the event properties.
 */
package unnamed;

import com.linecorp.common.android.growthy.GrowthyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's event facade. Every method goes through {@link #track}, which logs the event and
 * hands it to the analytics SDK as a custom event named by its category.
 */
public final class Analytics {
    private static final Logger LOG = LoggerFactory.DEFAULT;
    /**
     * Null until setDeviceLevel runs; while null, neither the log line nor the event properties
     * carry a level.
     */
    private static ApplicationCheck.DeviceLevel deviceLevel;

    private Analytics() {
    }

    public static void sendEvent(String category, String action, String label) {
        track(category, action, label, null);
    }

    public static void sendEvent(String category, String action, String label, String param) {
        track(category, action, label, param);
    }

    public static void logEvent(String category, String action, String label) {
        track(category, action, label, null);
    }

    public static void logEvent(String category, String action, String label, String param) {
        track(category, action, label, param);
    }

    public static void logAction(String category, String action, String label) {
        track(category, action, label, null);
    }

    public static void sendEventWithLabel(String category, String action, String label, String param) {
        track(category, action, label, param);
    }

    public static void sendEventWithParam(String category, String action, String label, String param) {
        track(category, action, label, param);
    }

    /** The device level goes with every later event. */
    public static void setDeviceLevel(ApplicationCheck.DeviceLevel level) {
        deviceLevel = level;
    }

    static void track(String category, String action, String label, String param) {
        LOG.info("event " + category + "/" + action + "/" + label
                + (param != null ? " [" + param + "]" : "") + (deviceLevel != null ? " level=" + deviceLevel.level : ""));
        // The event is always logged first; when the SDK manager has no instance it is only logged
        // and not sent.
        GrowthyManager growthy = GrowthyManager.getInstance();
        if (growthy == null) {
            return;
        }
        try {
            // putOpt skips a null param, so events from the three-argument methods have no "param"
            // key at all rather than a null one.
            JSONObject property = new JSONObject().put("action", action).put("label", label).putOpt("param", param);
            if (deviceLevel != null) {
                // The numeric level, for example 3 for HIGH, not the enum name.
                property.put("deviceLevel", deviceLevel.level);
            }
            growthy.trackCustomEvent(category, property);
        } catch (JSONException e) {
            LOG.error(e);
        }
    }
}
