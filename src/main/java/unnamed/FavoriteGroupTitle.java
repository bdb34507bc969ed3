/*
 * Holds a fixed title and reports the FavoriteTitle view type, so the adapter can pick this row's
 * holder.
 */
package unnamed;

/**
 * Title row of the favourites group.
 */
public final class FavoriteGroupTitle implements ListItem {
    private final String title;

    public FavoriteGroupTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int getViewType() {
        // The value follows RowViewType's declaration order, so reordering that enum changes it.
        return RowViewType.FavoriteTitle.ordinal();
    }
}
