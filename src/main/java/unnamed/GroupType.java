package unnamed;

/**
 * Kind of a group in the filter management list.
 */
public enum GroupType {
    /**
     * Declaration order sets ordinal() and values(), so moving a constant changes both.
     */
    Favorite,
    Normal
}
