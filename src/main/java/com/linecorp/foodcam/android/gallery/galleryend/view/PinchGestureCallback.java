package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ValueConsumer;

/**
 * Stateless singleton that forwards a Boolean value to PinchImageView.setGestureEnabled (taps, double taps and flings on or off).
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
        PinchImageView.setGestureEnabled((Boolean)obj);
    }

    private PinchGestureCallback()
    {
    }

    public static ValueConsumer getInstance()
    {
        return INSTANCE;
    }
}
