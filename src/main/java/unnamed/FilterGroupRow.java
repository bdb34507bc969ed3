package unnamed;

/**
 * A filter row of a group; it knows the index of its group's title row.
 */
public final class FilterGroupRow implements ListItem {
    private final FilterEntry entry;
    /**
     * Position of this group's title row in the list this row sits in.
     */
    final int titleIndex;

    public FilterGroupRow(FilterEntry entry, int titleIndex) {
        this.entry = entry;
        this.titleIndex = titleIndex;
    }

    public final FilterEntry getEntry() {
        return this.entry;
    }

    @Override
    public final int getViewType() {
        // Taken from RowViewType's order, so reordering that enum changes the view type.
        return RowViewType.Filter.ordinal();
    }
}
