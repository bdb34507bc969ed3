/*
 * Mutable pair of a filter type and its row kind; by default a plain Filter row holding no-filter.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

public final class FilterEntry
{
    public EntryType type = EntryType.Filter;
    public FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_no_filter;

    public FilterEntry() {}

    public static enum EntryType
    {
        Filter, Favorite, DividingLine
    }
}
