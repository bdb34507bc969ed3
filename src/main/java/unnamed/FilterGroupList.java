/*
 * Builds the grouped filter entries for the management screen from the saved favourites and the
 * declaration order of FoodFilters.FilterType. rebuild runs in the constructor and can run again
 * later. It clears the groups and, when favourites exist, first adds a Favorite group. It then
 * adds one group per run of consecutive enum constants that share a group value. getGroups returns
 * the live list, so a later rebuild changes what callers already hold. countRows gives the row
 * count FilterRowBuilder produces from it.
 */
package unnamed;

import com.linecorp.foodcam.android.FoodApplication;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.haiio.android.R;

import java.util.ArrayList;
import java.util.List;

public final class FilterGroupList
{
    private ArrayList<FilterEntryGroup> groups = new ArrayList<FilterEntryGroup>();

    public FilterGroupList()
    {
        rebuild();
    }

    public final void rebuild()
    {
        this.groups.clear();

        // The favourite group exists only when at least one favourite is saved.
        if (FilterPreferenceManager.INSTRANCE.getCount() > 0)
        {
            FilterEntryGroup favoriteGroup = new FilterEntryGroup();
            favoriteGroup.setGroupName(FoodApplication.getContext().getString(R.string.filter_group_favorite));
            favoriteGroup.setType(GroupType.Favorite);
            List<Integer> favorites = FilterPreferenceManager.INSTRANCE.getFilterIds();
            // Favourites keep their saved order. An id that matches no enum constant is skipped.
            for (int i = 0; i < favorites.size(); i++)
            {
                int favoriteFilterId = favorites.get(i);
                for (FoodFilters.FilterType entry : FoodFilters.FilterType.values()) {
                    if (entry.id == favoriteFilterId)
                    {
                        FilterEntry favoriteItem = new FilterEntry();
                        favoriteItem.type = FilterEntry.EntryType.Favorite;
                        favoriteItem.filter = entry;
                        favoriteGroup.addEntry(favoriteItem);
                        break;
                    }
                }
            }

            FilterEntry dividingLineItem = new FilterEntry();
            dividingLineItem.type = FilterEntry.EntryType.DividingLine;
            // A divider entry closes the favourite group.
            favoriteGroup.addEntry(dividingLineItem);

            this.groups.add(favoriteGroup);
        }
        int index = 0;
        // The first enum entry always opens a group, whatever group it shares with no-filter.
        FoodFilters.FilterType previous = FoodFilters.FilterType._FILTER_no_filter;

        FilterEntryGroup currentGroup = new FilterEntryGroup();
        for (FoodFilters.FilterType filter : FoodFilters.FilterType.values())
        {
            // previous is updated only when a group opens. Enum groups A, A, B, A therefore yield
            // three groups, because the final A follows B and opens a new group.
            if (index == 0 || previous.group != filter.group)
            {
                // The divider goes at the end of the group being closed, and it carries the first
                // filter of the next group.
                if (index != 0)
                {
                    FilterEntry dividingLineItem = new FilterEntry();
                    dividingLineItem.type = FilterEntry.EntryType.DividingLine;
                    dividingLineItem.filter = filter;
                    currentGroup.addEntry(dividingLineItem);
                }
                currentGroup = new FilterEntryGroup();
                currentGroup.setGroupName(FoodApplication.getContext().getString(filter.groupNameResId));
                this.groups.add(currentGroup);
                // index only tells the first group apart from the later ones.
                index++;
                previous = filter;
            }
            FilterEntry item = new FilterEntry();
            item.type = FilterEntry.EntryType.Filter;
            item.filter = filter;
            currentGroup.addEntry(item);
        }
    }

    public final ArrayList<FilterEntryGroup> getGroups()
    {
        return this.groups;
    }

    public final int countRows()
    {
        int rows = 0;
        for (int i = 0; i < this.groups.size(); i++)
        {
            FilterEntryGroup group = this.groups.get(i);
            if (group != null) {
                // A group counts as its title row plus all its entries, dividers included. A
                // favourite group with three favourites and a divider counts 1 + 4 = 5.
                rows += 1 + group.getFilters().size();
            }
        }
        return rows;
    }
}
