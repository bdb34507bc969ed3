/*
 * Holds a group's name, its kind and its entries in insertion order.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A titled group of the filter management list: the favourites or one filter group.
 */
public final class FilterEntryGroup {
    private String groupName;
    /**
     * A group counts as Normal until setType says otherwise.
     */
    private GroupType type = GroupType.Normal;
    private final ArrayList<FilterEntry> filters = new ArrayList<>();

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public final GroupType getType() {
        return this.type;
    }

    public final void setType(GroupType type) {
        this.type = type;
    }

    /**
     * Duplicates are not checked, so adding an entry twice lists it twice.
     */
    public final void addEntry(FilterEntry entry) {
        this.filters.add(entry);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter the group itself.
     */
    public final ArrayList<FilterEntry> getFilters() {
        return this.filters;
    }
}
