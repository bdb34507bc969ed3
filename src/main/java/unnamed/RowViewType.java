package unnamed;

/**
 * Row kinds of the filter management list; the ordinals are the adapter's view types.
 */
public enum RowViewType {
    /**
     * Reordering or inserting constants shifts the ordinals, and with them the adapter's view type
     * numbers.
     */
    Title,
    Filter,
    DividingLine,
    FavoriteTitle,
    Favorite
}
