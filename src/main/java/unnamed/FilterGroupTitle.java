/*
 * Holds a fixed title and reports the Title view type, which lets the adapter choose its holder.
 */
package unnamed;

/**
 * Title row of a filter group.
 */
public final class FilterGroupTitle implements ListItem {
    private final String title;

    public FilterGroupTitle(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public final int getViewType() {
        return RowViewType.Title.ordinal();
    }
}
