package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.type.PresentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A present event: who sent it to whom, from a user or the admin, and the product. Sent and
 * received presents are separate subclasses, as the bus delivers each to its own handler.
 */
abstract class GrowthyPresentEvent {

    private final String mSender;
    private final String mReceiver;
    private final PresentType mType;
    private final String mProductId;
    private final String mProductCode;
    /**
     * Set when the event is created, not when it is sent, so a queued event keeps the time the
     * present moved.
     */
    private final long mTimestamp = System.currentTimeMillis();

    GrowthyPresentEvent(String sender, String receiver, PresentType type, String productId, String productCode) {
        this.mSender = sender;
        this.mReceiver = receiver;
        this.mType = type;
        this.mProductId = productId;
        this.mProductCode = productCode;
    }

    /**
     * Android's JSONObject drops a key whose value is null, so a null sender, receiver or product
     * leaves its key out. The type must not be null.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sender", mSender);
        json.put("receiver", mReceiver);
        // The constant's name is the wire value, so renaming a PresentType constant changes what
        // the server receives.
        json.put("type", mType.name());
        json.put("productId", mProductId);
        json.put("productCode", mProductCode);
        json.put("timestamp", mTimestamp);
        return json;
    }
}
