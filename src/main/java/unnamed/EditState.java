package unnamed;

/**
 * State of the photo being edited that the loaders share with the save path.
 */
public final class EditState {
    /** Whether the last loaded item carried an EXIF UserComment (the filter name of an edit). */
    public static volatile boolean hasUserComment;

    /**
     * No instances; the class only holds the static flag.
     */
    private EditState() {
    }
}
