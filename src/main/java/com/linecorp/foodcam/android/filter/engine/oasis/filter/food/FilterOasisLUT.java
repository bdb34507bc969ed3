/*
 * Builds a one-filter group from a lookup-table image stored as a drawable resource. A resource id
 * of 0 gives a plain ImageFilter; any other id is decoded to a bitmap and wrapped in a LutFilter.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.LutFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;

import java.util.ArrayList;

public class FilterOasisLUT extends FilterOasisGroup {
    public FilterOasisLUT(final Context context, int resId) {
        super(init(context, resId));
    }

    /**
     * Always returns a list of exactly one filter, chosen by whether resId is 0.
     */
    static ArrayList<ImageFilter> init(final Context context, int resId) {
        ArrayList<ImageFilter> filters = new ArrayList<ImageFilter>();
        // 0 is never a valid Android resource id, so here it means no lookup table.
        if (resId == 0) {
            filters.add(new ImageFilter());
        }
        else {
            final Bitmap image = BitmapFactory.decodeResource(context.getResources(), resId);
            filters.add(new LutFilter(image));
        }

        return filters;
    }
}
