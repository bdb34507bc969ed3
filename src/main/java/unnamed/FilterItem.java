package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

import java.io.Serializable;

/**
 * Serializable, so changes to its fields affect any stored or passed instances.
 */
public final class FilterItem implements Serializable
{
    public ItemType type = ItemType.Filter;
    public FoodFilters.FilterType filter = FoodFilters.FilterType._FILTER_no_filter;
    public boolean selected = false;

    /**
     * The ordinal is saved (selectedFilterModelType) and is the strip's view type, so the order
     * must stay.
     */
    public static enum ItemType
    {
        Filter,
        Favorite,
        DividingLine,
        Info,
        Management
    }

    public FilterItem() {}

    public FilterItem(ItemType type, FoodFilters.FilterType filter)
    {
        this.type = type;
        this.filter = filter;
    }
}
