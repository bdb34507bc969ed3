package com.linecorp.common.android.growthy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom event with its name, the caller's properties and the time it was tracked.
 */
class GrowthyCustomEvent {

    private final String mName;
    private final JSONObject mProperty;
    /**
     * Taken when the event is created, so a later send or retry still carries that time.
     */
    private final long mTimestamp = System.currentTimeMillis();

    GrowthyCustomEvent(String name, JSONObject property) {
        this.mName = name;
        this.mProperty = property;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", mName);
        json.put("property", mProperty);
        json.put("timestamp", mTimestamp);
        return json;
    }
}
