/*
 * Scale listener shared by all pager pages. It acts only for the page at the gallery's current
 * index: it turns full mode on when the zoom changes above 1x, keeps the zoomed flag in step with
 * the scale, and remembers the last scale.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import com.linecorp.haiio.android.R;

final class PinchScaleListener implements PinchImageView.OnScaleChangedListener
{
    PinchScaleListener(PhotoPagerAdapter adapter)
    {
        this.owner = adapter;
    }

    @Override
    public final void onScaleChanged(PinchImageView pinchimageview)
    {
        // A page without the position tag yields null here, and the intValue call below would then
        // throw.
        Integer position = (Integer)pinchimageview.getTag(R.id.position_tag);
        int currentIndex = this.owner.galleryState.getCurrentIndex();
        if (position.intValue() == currentIndex)
        {
            float scale = pinchimageview.getCurrentScale();
            // enter full mode once the zoom actually changed beyond the epsilon
            if (scale > 1.0f && !(Math.abs(this.owner.lastScale - scale) < PhotoPagerAdapter.scaleEpsilon))
            {
                // Example: lastScale 1.0 and scale 1.5 give a difference of 0.5, which is not
                // below 0.0001, so full mode is set; a repeated 1.5 gives 0 and sets nothing.
                this.owner.galleryState.fullMode.setValue(true);
            }
            if (scale > 1.0f)
            {
                this.owner.galleryState.zoomed = true;
            }
            else
            {
                this.owner.galleryState.zoomed = false;
            }
            // Stored for the next call's change check, including scales at or below 1.0.
            this.owner.lastScale = scale;
        }
    }

    final PhotoPagerAdapter owner;
}
