/*
 * Flattens a FilterGroupList into the ListItem rows that FilterAdapter displays. Each group gives
 * a title row and then one row per usable entry. Favourite groups give FavoriteRowItem for
 * Favorite entries, and other groups give FilterGroupRow tagged with their title's index. Dividers
 * become DividingLineRow in both kinds of group. Null groups and null entries are skipped, and a
 * null list gives an empty result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterRowBuilder
{
    private static void appendFavoriteGroup(FilterEntryGroup group, ArrayList<ListItem> rows)
    {
        rows.add(new FavoriteGroupTitle(group.getGroupName()));
        ArrayList<FilterEntry> filters = group.getFilters();
        int j = 0;
        while (j < filters.size())
        {
            FilterEntry filter = filters.get(j);
            if (filter != null)
            {
                // Entries of other types in a favourite group produce no row.
                if (filter.type == FilterEntry.EntryType.Favorite) {
                    rows.add(new FavoriteRowItem(filter));
                } else if (filter.type == FilterEntry.EntryType.DividingLine) {
                    rows.add(new DividingLineRow());
                }
            }
            j++;
        }
    }

    private static void appendFilterGroup(FilterEntryGroup group, ArrayList<ListItem> rows)
    {
        rows.add(new FilterGroupTitle(group.getGroupName()));
        // This is the title's position in the whole row list. If the favourite group filled rows 0
        // to 4, the next title lands at 5 and each of its filter rows stores 5.
        int titleIndex = rows.size() - 1;
        ArrayList<FilterEntry> filters = group.getFilters();
        int j = 0;
        while (j < filters.size())
        {
            FilterEntry filter = filters.get(j);
            if (filter != null)
            {
                if (filter.type == FilterEntry.EntryType.Filter) {
                    // Every entry of the group gets its group's title row index.
                    rows.add(new FilterGroupRow(filter, titleIndex));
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
            ArrayList<FilterEntryGroup> groups = groupList.getGroups();
            for (int i = 0; i < groups.size(); i++)
            {
                FilterEntryGroup group = groups.get(i);
                if (group != null)
                {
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
