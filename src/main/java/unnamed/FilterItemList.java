/*
 * Keeps the flat, ordered item list of the filter strip. reload rebuilds it, and nextItem and
 * previousItem step through it. The order is an optional Info item, then every filter in enum
 * order with the favourites and a divider inserted right after the no-filter item, then a
 * Management item. Here the selected flag means the new-mark badge read from CameraPrefs, not the
 * current selection. Lookups match on both type and filter, because one filter can appear as a
 * Favorite and as a Filter.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

import java.util.ArrayList;
import java.util.List;

public final class FilterItemList
{
    private ArrayList<FilterItem> items = new ArrayList<>();
    /**
     * Fixed at construction; it decides whether reload puts an Info item at index 0.
     */
    private boolean includeInfo = false;

    public FilterItemList(boolean includeInfo)
    {
        this.includeInfo = includeInfo;
    }

    public final ArrayList<FilterItem> getFilters()
    {
        return this.items;
    }

    public final void reload()
    {
        this.items.clear();

        if (this.includeInfo) {
            FilterItem info = new FilterItem();
            info.type = FilterItem.ItemType.Info;
            info.filter = FoodFilters.FilterType._FILTER_no_filter;
            this.items.add(info);
        }

        for (FoodFilters.FilterType filter : FoodFilters.FilterType.values()) {
            FilterItem item = new FilterItem();
            item.type = FilterItem.ItemType.Filter;
            item.filter = filter;
            this.items.add(item);

            // With enum [none, F1, F2], favourite [F2] and Info on, the list is [Info, none,
            // Favorite F2, Divider, F1, F2, Management].
            if (filter == FoodFilters.FilterType._FILTER_no_filter)
            {
                List<Integer> favorites = FilterPreferenceManager.INSTRANCE.getFilterIds();
                for (int i = 0; i < favorites.size(); i++)
                {
                    int favoriteFilterId = favorites.get(i);
                    for (FoodFilters.FilterType entry : FoodFilters.FilterType.values()) {
                        if (entry.id == favoriteFilterId)
                        {
                            FilterItem favoriteItem = new FilterItem();
                            favoriteItem.type = FilterItem.ItemType.Favorite;
                            favoriteItem.filter = entry;
                            items.add(favoriteItem);
                            break;
                        }
                    }
                }

                if (favorites.size() > 0)
                {
                    FilterItem dividingLineItem = new FilterItem();
                    dividingLineItem.type = FilterItem.ItemType.DividingLine;
                    this.items.add(dividingLineItem);
                }
            }
            // Only Filter items get the new-mark flag; favourite copies keep false.
            item.selected = CameraPrefs.getInstance().getNewMarkFilterIds().contains(String.format("%d", filter.id));
        }

        FilterItem item = new FilterItem();
        item.type = FilterItem.ItemType.Management;
        item.filter = FoodFilters.FilterType._FILTER_no_filter;
        item.selected = ((CameraPrefs.isFilterManageNewMark()));
        this.items.add(item);
    }

    public final ArrayList<FilterItem> getItemsByType(FilterItem.ItemType type)
    {
        ArrayList<FilterItem> filtered = new ArrayList<>();
        for (FilterItem item : this.items) {
            if ((item != null) && (item.type == type)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    public final FilterItem findItem(FilterItem.ItemType type, FoodFilters.FilterType filter)
    {
        // Returns a new default item (Filter, no-filter) when nothing matches, so the result is
        // never null.
        FilterItem findItem = new FilterItem();
        for (FilterItem item : this.items) {
            if ((item != null) && (item.type == type) && (item.filter == filter))
            {
                findItem = item;
                break;
            }
        }
        return findItem;
    }

    public final FilterItem getItemAt(int index)
    {
        // An index past the end returns a default item. A negative index reaches ArrayList.get and
        // throws.
        if (index >= this.items.size()) {
            return new FilterItem();
        }
        return this.items.get(index);
    }

    private int indexOfItem(FilterItem item)
    {
        int index = 0;
        for (FilterItem element : this.items) {
            if ((element != null) && (item.filter == element.filter) && (item.type == element.type)) {
                return index;
            }
            index++;
        }
        // Not found gives 0, the same result as a match at index 0.
        return 0;
    }

    public final FilterItem nextItem(FilterItem filter)
    {
        // In the example list, from Favorite F2 at 2 the next index is 3, a divider, so the result
        // is F1 at 4. From F2 at 5, index 6 is Management, so the result jumps to 1 (none),
        // because index 0 holds Info.
        int index = indexOfItem(filter) + 1;
        if (index >= this.items.size()) {
            index = 0;
        }
        FilterItem item = this.items.get(index);
        if ((item.type == FilterItem.ItemType.Info) || (item.type == FilterItem.ItemType.Management)) {
            // Info and Management are never returned; the walk wraps to the first filter item.
            index = this.items.get(0).type == FilterItem.ItemType.Info ? 1 : 0;
        } else if (item.type == FilterItem.ItemType.DividingLine) {
            // Only one divider is skipped. This relies on dividers never being adjacent.
            index++;
        }
        if (index >= this.items.size()) {
            index = 0;
        }
        return this.items.get(index);
    }

    public final FilterItem previousItem(FilterItem filter)
    {
        int index = indexOfItem(filter) - 1;
        if (index < 0) {
            index = this.items.size() - 1;
        }
        FilterItem item = this.items.get(index);
        if ((item.type == FilterItem.ItemType.Info) || (item.type == FilterItem.ItemType.Management)) {
            // In the example list of seven items, from none at 1, index 0 is Info, so the result
            // is 7 - 2 = 5 (F2), the last item before Management. From F1 at 4, index 3 is a
            // divider, so the result is Favorite F2 at 2.
            index = this.items.size() - 2;
        } else if (item.type == FilterItem.ItemType.DividingLine) {
            index--;
        }
        if (index < 0) {
            index = this.items.size() - 1;
        }
        return this.items.get(index);
    }

    public final int indexOfFilter(FilterItem filter)
    {
        // An exact type-and-filter match is used when it lies past index 0.
        int index = indexOfItem(filter) > 0 ? indexOfItem(filter) : 0;
        // The fallback matches on filter alone. With Info on, asking for no-filter returns 0,
        // because the Info item also holds no-filter. If nothing matches, the result is the count
        // of non-null items.
        if ((index <= 0) && (filter != null)) {
            index = 0;
            // null entries are not counted
            for (FilterItem item : this.items) {
                if (item != null) {
                    if (item.filter == filter.filter) {
                        break;
                    }
                    index++;
                }
            }
        }
        return index;
    }
}
