package unnamed;

/**
 * A row of the filter management list.
 */
public interface ListItem {
    /**
     * Rows that return the same value are handled as one kind of row.
     */
    int getViewType();
}
