/*
 * Wraps one adjustable filter in a group so each draw can carry its own strength.
 * drawWithIntensity stores the value on the inner filter, then draws the group. The inner filter
 * hands that stored value to its parent class just before its arrays are drawn, so the strength
 * applies in the same frame.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter;

import com.linecorp.foodcam.android.filter.engine.gpuimage.AdjustableFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class EdgeDarkenFilterGroup extends FilterOasisGroup {
    // == static ==

    static final class IntensityFilter extends AdjustableFilter {
        /**
         * Latest accepted strength; stays 0 until a set call arrives after initialization.
         */
        float intensity = 0f;

        public IntensityFilter() {
        }

        @Override
        public final void setIntensity(final float intensity) {
            // Calls made before the filter is initialized are dropped, so a value set that early
            // leaves the default 0 in place.
            if (this.isInitialized()) {
                this.intensity = intensity;
            }
        }

        @Override
        public final void onDrawArraysPre() {
            // Passes the stored value to the parent right before drawing, so every draw uses the
            // most recent accepted setIntensity.
            super.setIntensity(this.intensity);
        }
    }

    private static ArrayList<com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter> createFilters() {
        ArrayList<com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter> filters = new ArrayList<>();
        filters.add(new IntensityFilter());
        return filters;
    }

    // == fields ==

    IntensityFilter intensityFilter;

    public EdgeDarkenFilterGroup() {
        super(createFilters());
        // Index 0 is the IntensityFilter added by createFilters; this cast relies on the group
        // keeping that list in order.
        intensityFilter = (IntensityFilter) this.mFilters.get(0);
    }

    public final int drawWithIntensity(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer, float intensity) {
        // The strength has to be set before onDraw so that this frame uses it.
        intensityFilter.setIntensity(intensity);
        return this.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
