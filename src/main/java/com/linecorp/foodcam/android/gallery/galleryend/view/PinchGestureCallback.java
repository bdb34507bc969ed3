package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ValueConsumer;

/**
 * Stateless singleton that forwards a Boolean value to PinchImageView.access$2500.
 */
final class PinchGestureCallback implements ValueConsumer
{
    private static final PinchGestureCallback INSTANCE;
    static
    {
        INSTANCE = new PinchGestureCallback();
    }

    @Override
    public final void accept(final Object obj)
    {
        PinchImageView.access$2500((Boolean)obj);
    }

    private PinchGestureCallback()
    {
    }

    public static ValueConsumer getInstance()
    {
        return INSTANCE;
    }
}
