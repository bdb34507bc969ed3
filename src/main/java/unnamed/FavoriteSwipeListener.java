/*
 * Handles drag and swipe callbacks on the favorites list of a FilterManagementFragment. A swipe
 * removes a favorite, rebuilds the rows while keeping the scroll place, and moves the camera's
 * saved selection off a removed favorite. A move swaps the stored order entries and the adapter
 * rows. A flag set on each move lets the end of a drag log one order action.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

final class FavoriteSwipeListener implements FavoriteDragCallback.FavoriteDragListener {
    /**
     * Set by every move and cleared by onDragCleared, so a drag with many moves logs only once.
     */
    boolean favoriteChanged;
    final FilterManagementFragment owner;

    FavoriteSwipeListener(FilterManagementFragment owner) {
        this.owner = owner;
        this.favoriteChanged = false;
    }

    @Override
    public final void onFavoriteDismissed(RecyclerView.ViewHolder holder, FilterEntry item) {
        // Counted before removal, so restoreScrollPosition can compare it with the rebuilt count
        // to shift the target position.
        int beforeCount = owner.model.countRows();
        FilterPreferenceManager.INSTRANCE.removeFavorite(item.filter.id);
        owner.restoreScrollPosition(beforeCount, holder);

        FoodFilters.FilterType currentFilter = CameraPrefs.getInstance().getFilter();
        FilterItem.ItemType currentFilterModelType = CameraPrefs.getInstance().getFilterModelType();

        // Only a saved selection of this same filter made as a Favorite is switched to the plain
        // Filter type, keeping the filter itself.
        if (currentFilter.id == item.filter.id && currentFilterModelType == FilterItem.ItemType.Favorite) {
            CameraPrefs.getInstance().setFilter(new FilterItem(FilterItem.ItemType.Filter, currentFilter));
        }

        Analytics.logEvent(owner.screenId, "filterSetting", "deleteFavorite_swipe", owner.getString(item.filter.nameResId));
    }

    @Override
    public final boolean onFavoriteMoved(int fromPos, int toPos, FilterEntry fromItem, FilterEntry toItem) {
        favoriteChanged = true;
        // swap the two order entries through a temporary placeholder id
        FilterPreferenceManager.INSTRANCE.setFavoriteOrder(fromItem.filter.id, -99999);
        FilterPreferenceManager.INSTRANCE.setFavoriteOrder(toItem.filter.id, fromItem.filter.id);
        FilterPreferenceManager.INSTRANCE.setFavoriteOrder(-99999, toItem.filter.id);
        return owner.adapter.moveItem(fromPos, toPos);
    }

    @Override
    public final void onActionStateChanged(int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            Analytics.logAction(owner.screenId, "filterSetting", "favoriteSwipe");
        }
    }

    @Override
    public final void onDragCleared() {
        if (favoriteChanged) {
            favoriteChanged = false;
            Analytics.logAction(owner.screenId, "filterSetting", "favoriteOrder");
        }
    }
}
