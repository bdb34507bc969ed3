package com.linecorp.foodcam.android.camera.model;

import android.content.Context;

import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisBlankFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUT;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;
import com.linecorp.haiio.android.R;

/**
 * The app's colour filters. The declaration order is the order of the filter strip; runs of equal
 * group make the groups of the management list.
 */
public final class FoodFilters {
    private FoodFilters() {
    }

    /**
     * Each constant is one shared instance, so power and frontPower changed through one reference
     * are seen everywhere in the process.
     */
    public enum FilterType {
        /**
         * A lutResId of 0 makes createFilterForType return the pass-through filter. A vignette
         * strength of 0 keeps the vignette pass out of the chain.
         */
        _FILTER_no_filter(0, 0, R.string.filter_group_original, R.string.filter_name_original, R.string.filter_title_original, R.drawable.thumb_original, 0, 0f),
        _FILTER_picnic_park_01(101, 1, R.string.filter_group_picnic, R.string.filter_name_picnic_park, R.string.filter_title_picnic_park, R.drawable.thumb_picnic_park, R.raw.lut_picnic_park, 0.6f),
        _FILTER_picnic_meadow_02(102, 1, R.string.filter_group_picnic, R.string.filter_name_picnic_meadow, R.string.filter_title_picnic_meadow, R.drawable.thumb_picnic_meadow, R.raw.lut_picnic_meadow, 0f),
        _FILTER_picnic_basket_03(103, 1, R.string.filter_group_picnic, R.string.filter_name_picnic_basket, R.string.filter_title_picnic_basket, R.drawable.thumb_picnic_basket, R.raw.lut_picnic_basket, 0.4f),
        _FILTER_cafe_latte_01(201, 2, R.string.filter_group_cafe, R.string.filter_name_cafe_latte, R.string.filter_title_cafe_latte, R.drawable.thumb_cafe_latte, R.raw.lut_cafe_latte, 0f),
        /**
         * This table is a drawable, so createFilterForType gives a FilterOasisLUT and sets no
         * strength on it from power or frontPower.
         */
        _FILTER_cafe_dessert_02(202, 2, R.string.filter_group_cafe, R.string.filter_name_cafe_dessert, R.string.filter_title_cafe_dessert, R.drawable.thumb_cafe_dessert, R.drawable.lut_cafe_dessert, 0f),
        _FILTER_cafe_brunch_03(203, 2, R.string.filter_group_cafe, R.string.filter_name_cafe_brunch, R.string.filter_title_cafe_brunch, R.drawable.thumb_cafe_brunch, R.raw.lut_cafe_brunch, 0.3f),
        _FILTER_dinner_candle_01(301, 3, R.string.filter_group_dinner, R.string.filter_name_dinner_candle, R.string.filter_title_dinner_candle, R.drawable.thumb_dinner_candle, R.raw.lut_dinner_candle, 1f),
        /**
         * This is also a drawable table, with the same fixed strength as the cafe dessert filter.
         */
        _FILTER_dinner_grill_02(302, 3, R.string.filter_group_dinner, R.string.filter_name_dinner_grill, R.string.filter_title_dinner_grill, R.drawable.thumb_dinner_grill, R.drawable.lut_dinner_grill, 0.8f),
        _FILTER_dinner_sushi_03(303, 3, R.string.filter_group_dinner, R.string.filter_name_dinner_sushi, R.string.filter_title_dinner_sushi, R.drawable.thumb_dinner_sushi, R.raw.lut_dinner_sushi, 0f);

        public final int id;
        public final int group;
        public final int groupNameResId;
        public final int nameResId;
        public final int titleResId;
        public final int thumbnailResId;
        /** The lookup table: a raw resource (strength adjustable), a drawable, or 0 for none. */
        public final int lutResId;
        /** Vignette strength at full filter intensity; 0 for no vignette. */
        public final float vignetteStrength;
        /** Strength 0..1 on the back camera, and in the editor. */
        public float power = 1f;
        /** Strength 0..1 on the front camera. */
        public float frontPower = 1f;

        FilterType(int id, int group, int groupNameResId, int nameResId, int titleResId, int thumbnailResId, int lutResId, float vignetteStrength) {
            this.id = id;
            this.group = group;
            this.groupNameResId = groupNameResId;
            this.nameResId = nameResId;
            this.titleResId = titleResId;
            this.thumbnailResId = thumbnailResId;
            this.lutResId = lutResId;
            this.vignetteStrength = vignetteStrength;
        }

        /** The filter with the id, or the default one for an id no filter has (any more). */
        public static FilterType fromId(int id) {
            for (FilterType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return FilterDefaults.defaultFilter;
        }
    }

    /**
     * Builds the GL filter for the type: a pass-through for no filter, else a lookup through its
     * table. A raw table gives an adjustable filter set to the type's front or back strength.
     */
    public static FilterOasisGroup createFilterForType(Context context, FilterType type, boolean frontCamera) {
        // This check comes first because 0 names no resource, and getResourceTypeName throws
        // Resources.NotFoundException for such an id.
        if (type.lutResId == 0) {
            return new FilterOasisBlankFilter();
        }
        // The type name is the resource's folder type, so where the table file lives, not its
        // name, decides adjustable or fixed.
        if ("raw".equals(context.getResources().getResourceTypeName(type.lutResId))) {
            FilterOasisLUTRaw filter = new FilterOasisLUTRaw(context, type.lutResId);
            // frontCamera picks frontPower, otherwise power. The value is set once here, when the
            // filter is made.
            filter.setIntensity(frontCamera ? type.frontPower : type.power);
            return filter;
        }
        return new FilterOasisLUT(context, type.lutResId);
    }
}
