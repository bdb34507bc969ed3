/*
 * Marks a present as sent. Its own class lets the bus route it to trackPresentSentEvent, while the
 * base class builds the JSON.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.type.PresentType;

/**
 * A present sent event.
 */
class GrowthyPresentSentEvent extends GrowthyPresentEvent {

    GrowthyPresentSentEvent(String sender, String receiver, PresentType type, String productId, String productCode) {
        super(sender, receiver, type, productId, productCode);
    }
}
