package unnamed;

/**
 * The Manage row that ends the strip.
 */
public final class ManagementRow extends FilterRow {
    /**
     * The class itself marks the Manage row, and the entry goes on to FilterRow.
     */
    ManagementRow(FilterItem entry) {
        super(entry);
    }
}
