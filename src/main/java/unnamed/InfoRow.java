package unnamed;

/**
 * The Info row of the strip.
 */
public final class InfoRow extends FilterRow {
    /**
     * The class itself marks the Info row, and the entry goes on to FilterRow.
     */
    InfoRow(FilterItem entry) {
        super(entry);
    }
}
