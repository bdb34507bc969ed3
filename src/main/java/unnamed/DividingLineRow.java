package unnamed;

/**
 * The divider that ends a group of the management list.
 */
public final class DividingLineRow implements ListItem {
    @Override
    public final int getViewType() {
        // The value is the enum's ordinal, so reordering RowViewType changes it.
        return RowViewType.DividingLine.ordinal();
    }
}
