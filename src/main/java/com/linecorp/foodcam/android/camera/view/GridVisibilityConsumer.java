/*
 * Takes a View visibility constant from the mapped gridEnabled stream and applies it to the
 * overlay's grid guide.
 */
package com.linecorp.foodcam.android.camera.view;

import unnamed.ValueConsumer;

final class GridVisibilityConsumer implements ValueConsumer
{
    private final PreviewOverlayView owner;

    private GridVisibilityConsumer(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    public static ValueConsumer of(PreviewOverlayView owner)
    {
        return new GridVisibilityConsumer(owner);
    }

    @Override
    public final void accept(Object object)
    {
        // The value must be an Integer, or the cast throws ClassCastException.
        this.owner.gridGuideView.setVisibility((Integer) object);
    }
}
