package com.linecorp.foodcam.android.filter.engine.oasis.filter.food;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.linecorp.foodcam.android.filter.engine.gpuimage.ImageFilter;
import com.linecorp.foodcam.android.filter.engine.gpuimage.LutFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.FileUtils;

public class FilterOasisLUTRaw extends FilterOasisGroup {

    /**
     * Always returns exactly one filter. A rawId of 0 gives a plain ImageFilter; any other id
     * gives a LutFilter built from that raw resource.
     */
    static ArrayList<ImageFilter> init(final Context context, final int rawId) {
        ArrayList<ImageFilter> filters = new ArrayList<ImageFilter>();

        if (rawId == 0) {
            filters.add(new ImageFilter());
        }
        else {
            // The bytes are read as-is and decoded with decodeByteArray. This skips the density
            // scaling that decodeResource would apply, so the bitmap keeps the file's pixel size.
            final InputStream rawResource = context.getResources()
                                                   .openRawResource(rawId);
            final byte[] inputData = FileUtils.readBytes(rawResource);
            final Bitmap image = BitmapFactory.decodeByteArray(inputData, 0, inputData.length);

            filters.add(new LutFilter(image));
        }

        return filters;
    }

    /**
     * The group's LutFilter, kept so setIntensity can reach it; null when the group was built with
     * rawId 0.
     */
    LutFilter mLut;

    public FilterOasisLUTRaw(final Context context, final int rawId) {
        super(init(context, rawId));

        // Only a nonzero rawId gives a LutFilter; with none there is no strength to set.
        this.mLut = rawId != 0 ? (LutFilter) this.mFilters.get(0) : null;
    }

    public void setIntensity(final float intensity) {
        // With no lookup table, strength changes are ignored.
        if (this.mLut != null) this.mLut.setIntensity(intensity);
    }
}
