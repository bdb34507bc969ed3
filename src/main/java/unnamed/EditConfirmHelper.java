package unnamed;

import android.app.Activity;

/**
 * Confirm on the edit panel: records which filter the edit was confirmed with.
 */
public final class EditConfirmHelper {
    private EditConfirmHelper() {
    }

    /**
     * With no selected filter no event is sent; the label is the filter's name as a localized
     * string.
     */
    public static void onConfirm(Activity activity, EditModel model) {
        FilterItem item = model.getSelected();
        if (item != null) {
            Analytics.sendEvent("Edit", "confirm", activity.getString(item.filter.nameResId));
        }
    }
}
