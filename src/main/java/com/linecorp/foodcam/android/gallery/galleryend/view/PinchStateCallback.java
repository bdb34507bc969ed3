package com.linecorp.foodcam.android.gallery.galleryend.view;

import unnamed.ValueConsumer;

/**
 * Stateless singleton that forwards a Boolean value to PinchImageView.setScaleEnabled (pinch zoom on or off for every page).
 */
final class PinchStateCallback implements ValueConsumer
{
    private static final PinchStateCallback INSTANCE;
    static
    {
        INSTANCE = new PinchStateCallback();
    }

    @Override
    public final void accept(final Object obj)
    {
        PinchImageView.setScaleEnabled((Boolean)obj);
    }

    private PinchStateCallback()
    {
    }

    public static ValueConsumer getInstance()
    {
        return INSTANCE;
    }
}
