package unnamed;

/**
 * A filter row of the strip (every filter, with its new mark).
 */
public final class SelectableFilterRow extends FilterRow {
    /**
     * Package-private, so rows are only built within this package.
     */
    SelectableFilterRow(FilterItem entry) {
        super(entry);
    }
}
