package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a FilterItemList into the strip adapter's rows, one per item in the same order.
 */
public final class FilterItems {
    private FilterItems() {
    }

    /**
     * One row per item in list order; an item type not matched here becomes a plain FilterRow.
     */
    public static List<FilterRow> toItems(FilterItemList list) {
        ArrayList<FilterRow> rows = new ArrayList<>();
        for (FilterItem item : list.getFilters()) {
            if (item.type == FilterItem.ItemType.Filter) {
                rows.add(new SelectableFilterRow(item));
            } else if (item.type == FilterItem.ItemType.Info) {
                rows.add(new InfoRow(item));
            } else if (item.type == FilterItem.ItemType.Management) {
                rows.add(new ManagementRow(item));
            } else {
                rows.add(new FilterRow(item));
            }
        }
        return rows;
    }

    /** The rows of a list that was reloaded; its items are new objects. */
    public static List<FilterRow> toUpdatedItems(FilterItemList list) {
        // Same mapping as toItems, so new row objects are built on every call.
        return toItems(list);
    }
}
