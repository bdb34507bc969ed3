package unnamed;

/**
 * Gives a filter strip the item that is selected now, so its rows can show the highlight.
 */
public interface FilterSelectionSource {
    /**
     * The item selected now; rows compare against it to show the highlight.
     */
    FilterItem getSelected();
}
