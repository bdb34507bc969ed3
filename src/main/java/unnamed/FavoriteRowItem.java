/*
 * Wraps one favourite entry and reports the Favorite view type, so the adapter can pick its
 * holder.
 */
package unnamed;

/**
 * A row of the favourites group.
 */
public final class FavoriteRowItem implements ListItem {
    private final FilterEntry entry;

    public FavoriteRowItem(FilterEntry entry) {
        this.entry = entry;
    }

    public final FilterEntry getEntry() {
        return this.entry;
    }

    @Override
    public final int getViewType() {
        // The value follows RowViewType's declaration order, so reordering that enum changes it.
        return RowViewType.Favorite.ordinal();
    }
}
