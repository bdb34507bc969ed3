/*
 * Marks a present as received. Its own class lets the bus route it to trackPresentReceivedEvent,
 * while the base class builds the JSON.
 */
package com.linecorp.common.android.growthy;

import com.linecorp.common.android.growthy.type.PresentType;

/**
 * A present received event.
 */
class GrowthyPresentReceivedEvent extends GrowthyPresentEvent {

    GrowthyPresentReceivedEvent(String sender, String receiver, PresentType type, String productId, String productCode) {
        super(sender, receiver, type, productId, productCode);
    }
}
