package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns groups into adapter rows: one title row per group, then its entries.
 */
public final class FilterRowBuilder
{
    private static void appendFavoriteGroup(FilterGroup group, ArrayList<ListItem> rows)
    {
        rows.add(new FavoriteGroupTitle(group.getGroupName()));
        ArrayList<FilterEntry> filters = group.getFilters();
        int j = 0;
        while (j < filters.size())
        {
            FilterEntry filter = (FilterEntry)filters.get(j);
            if (filter != null)
            {
                // Entries of other types are dropped, so Filter entries in a favorite group give
                // no rows.
                if (filter.type == FilterEntry.EntryType.Favorite) {
                    rows.add(new FavoriteRowItem(filter));
                } else if (filter.type == FilterEntry.EntryType.DividingLine) {
                    rows.add(new DividingLineRow());
                }
            }
            j++;
        }
    }

    private static void appendFilterGroup(FilterGroup group, ArrayList<ListItem> rows)
    {
        rows.add(new FilterGroupTitle(group.getGroupName()));
        ArrayList<FilterEntry> filters = group.getFilters();
        int j = 0;
        while (j < filters.size())
        {
            FilterEntry filter = (FilterEntry)filters.get(j);
            if (filter != null)
            {
                if (filter.type == FilterEntry.EntryType.Filter) {
                    // rows.size() - 1 is this group's title row index, measured before the add,
                    // e.g. title at 0 gives 0.
                    rows.add(new FilterGroupRow(filter, rows.size() - 1));
                } else if (filter.type == FilterEntry.EntryType.DividingLine) {
                    rows.add(new DividingLineRow());
                }
            }
            j++;
        }
    }

    public static List<ListItem> buildRows(FilterGroupList groupList)
    {
        ArrayList<ListItem> rows = new ArrayList<>();

        if (groupList != null)
        {
            ArrayList<FilterGroup> groups = groupList.getGroups();
            for (int i = 0; i < groups.size(); i++)
            {
                FilterGroup group = (FilterGroup)groups.get(i);
                if (group != null)
                {
                    // Any type other than Favorite is built as a normal filter group.
                    if (group.getType() == GroupType.Favorite) {
                        appendFavoriteGroup(group, rows);
                    } else {
                        appendFilterGroup(group, rows);
                    }
                }
            }
        }
        return rows;
    }
}
