/*
 * Builds a filter group from an empty filter list, so the group holds no filters of its own.
 */
package com.linecorp.foodcam.android.filter.engine.oasis.filter.food;

import com.linecorp.foodcam.android.filter.engine.oasis.filter.FilterOasisGroup;

import java.util.ArrayList;

public class FilterOasisBlankFilter extends FilterOasisGroup {
    public FilterOasisBlankFilter() {
        super(new ArrayList());
    }
}
