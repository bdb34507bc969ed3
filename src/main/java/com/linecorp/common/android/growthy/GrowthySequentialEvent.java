/*
 * Holds one step of a sequence and turns it into JSON with the action, label, user state, optional
 * extras and creation time, ready for the sequence queue.
 */
package com.linecorp.common.android.growthy;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A step of a sequence of user actions, with the user state at the time it was tracked.
 */
class GrowthySequentialEvent {

    private final String mAction;
    private final String mLabel;
    private final int mUserState;
    private final Map<String, String> mExtras;
    /**
     * Taken at construction, not at send time, so a queued or retried step keeps its original
     * time.
     */
    private final long mTimestamp = System.currentTimeMillis();

    GrowthySequentialEvent(String action, String label, int userState, Map<String, String> extras) {
        this.mAction = action;
        this.mLabel = label;
        this.mUserState = userState;
        this.mExtras = extras;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", mAction);
        json.put("label", mLabel);
        json.put("userState", mUserState);
        // Null extras leave the key out. Otherwise the map's entries become a nested JSON object
        // with string values.
        if (mExtras != null) {
            json.put("extras", new JSONObject(mExtras));
        }
        json.put("timestamp", mTimestamp);
        return json;
    }
}
