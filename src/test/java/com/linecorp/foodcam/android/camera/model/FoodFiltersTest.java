/*
 * Checks FoodFilters under Robolectric: which filter group class each filter type builds, that a
 * LUT group draws into a texture of its own while the blank group passes its input straight back,
 * and that unknown ids fall back to the default type. A group must be initialised and given an
 * output size before it draws.
 */
package com.linecorp.foodcam.android.camera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisBlankFilter;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUT;
import com.linecorp.foodcam.android.filter.engine.oasis.filter.food.FilterOasisLUTRaw;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.FloatBuffer;

/** The filter catalogue's rules and how a filter's GL group is built and chained. */
@RunWith(RobolectricTestRunner.class)
public class FoodFiltersTest {
    /**
     * Every filter group in these tests is built from the Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createFilterForTypeBuildsTheGroupForTheTypesTable() {
        assertTrue(FoodFilters.createFilterForType(context, FilterType._FILTER_no_filter, false) instanceof FilterOasisBlankFilter);
        // The boolean picks the raw LUT variant: true gave FilterOasisLUTRaw here, false gave
        // FilterOasisLUT on the next line.
        assertTrue(FoodFilters.createFilterForType(context, FilterType._FILTER_picnic_park_01, true) instanceof FilterOasisLUTRaw);
        assertTrue(FoodFilters.createFilterForType(context, FilterType._FILTER_cafe_dessert_02, false) instanceof FilterOasisLUT);
    }

    @Test
    public void lutGroupReturnsItsFrameBufferTextureAndBlankGroupItsInput() {
        // Eight floats, four x,y pairs; both the vertex and texture-coordinate arguments share
        // this one buffer, since only the returned texture id is checked.
        FloatBuffer quad = FloatBuffer.wrap(new float[8]);
        FilterOasisGroup lut = FoodFilters.createFilterForType(context, FilterType._FILTER_dinner_candle_01, false);
        // init and then onOutputSizeChanged must both run before onDraw; a 64×64 output is enough
        // for the group to draw.
        lut.init();
        lut.onOutputSizeChanged(64, 64);
        // Texture 12345 goes in; the LUT group returns some other id, its own output, while the
        // blank group hands the same 12345 back unchanged.
        assertNotEquals(12345, lut.onDraw(12345, quad, quad));
        assertEquals(12345, FoodFilters.createFilterForType(context, FilterType._FILTER_no_filter, false).onDraw(12345, quad, quad));
    }

    @Test
    public void fromIdFallsBackToTheDefaultAndRawGroupWithoutTableTakesAStrength() {
        assertEquals(FilterType._FILTER_picnic_park_01, FilterType.fromId(FilterType._FILTER_picnic_park_01.id));
        // No type has id -5, so fromId returns FilterDefaults.defaultFilter rather than null.
        assertEquals(FilterDefaults.defaultFilter, FilterType.fromId(-5));
        // Passes as long as setIntensity on a directly built raw group returns without throwing.
        new FilterOasisLUTRaw(context, 0).setIntensity(0.5f);
    }
}
