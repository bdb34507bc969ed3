package unnamed;

/**
 * A row of the filter strip: a favourite or a divider; the other kinds extend it.
 */
public class FilterRow {
    private final FilterItem entry;

    /**
     * Built within this package, by FilterItems.
     */
    FilterRow(FilterItem entry) {
        this.entry = entry;
    }

    public final FilterItem getEntry() {
        return this.entry;
    }
}
