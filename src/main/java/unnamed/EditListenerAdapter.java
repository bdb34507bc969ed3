package unnamed;

/**
 * Photo-end events fanned out by EditCallbacks; listeners override the ones they follow.
 */
public class EditListenerAdapter {
    /** The photo goes behind something (pause, delete dialog): stop playing. */
    public void onBackground() {
    }

    /** The current item changed (swipe, delete). */
    public void onItemChanged() {
    }

    public void onEditStateChanged() {
    }

    /**
     * byUser is false when code sets the mode, as startEdit does for a new edit.
     */
    public void onEditModeChanged(EditModel.EditMode mode, boolean byUser) {
    }

    /**
     * Gets both the old and the new blur type, so a listener can tell what was switched off.
     */
    public void onBlurTypeChanged(BlurType oldType, BlurType newType) {
    }

    public void onDetailRequested() {
    }

    public void onShareModeChanged() {
    }

    public void onShareEtcModeChanged() {
    }

    /** Share or edit mode closed: the bottom bar may take taps again. */
    public void onRefreshed() {
    }

    /** The photo end was shown; model.loaded tells whether there is anything to show. */
    public void onLoaded() {
    }

    public void onRestored() {
    }

    /** The item list was replaced or shortened; true when the bar should follow it. */
    public void onListUpdated(boolean updateControls) {
    }
}
