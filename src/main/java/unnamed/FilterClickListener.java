/*
 * Handles taps and drag starts on filter rows. A tap on a favorite removes it and moves a camera
 * selection made from that favorite back to the plain filter. A tap on any other filter adds it
 * and shows the add-favorites notice for two seconds. Either way the rows are rebuilt through the
 * owner's restoreScrollPosition, and an analytics event is logged with the filter's display name.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.FoodFilters;

final class FilterClickListener implements FilterAdapter.FilterAdapterListener {
    final FilterManagementFragment owner;

    FilterClickListener(FilterManagementFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFilterClicked(FilterEntry item, RecyclerView.ViewHolder holder) {
        if (FilterPreferenceManager.INSTRANCE.isFavorite(item.filter.id)) {
            int beforeCount = owner.model.countRows();
            FilterPreferenceManager.INSTRANCE.removeFavorite(item.filter.id);
            owner.restoreScrollPosition(beforeCount, holder);

            FoodFilters.FilterType currentFilter = CameraPrefs.getInstance().getFilter();
            FilterItem.ItemType currentFilterModelType = CameraPrefs.getInstance().getFilterModelType();
            if (currentFilter.id == item.filter.id && currentFilterModelType == FilterItem.ItemType.Favorite) {
                CameraPrefs.getInstance().setFilter(new FilterItem(FilterItem.ItemType.Filter, currentFilter));
            }

            Analytics.logEvent(owner.screenId, "filterSetting", "deleteFavorite_click", owner.getString(item.filter.nameResId));
        } else {
            int beforeCount = owner.model.countRows();
            FilterPreferenceManager.INSTRANCE.addFavorite(item.filter.id);
            owner.restoreScrollPosition(beforeCount, holder);

            ViewUtils.setVisibility(owner.binding.addFavoritesLayout, View.VISIBLE, true);
            // Removing the pending runnable before posting restarts the 2000 ms timer, so quick
            // repeated adds keep the notice up two seconds after the last one instead of queuing
            // several runs.
            owner.binding.addFavoritesLayout.removeCallbacks(owner.pendingRunnable);
            owner.binding.addFavoritesLayout.postDelayed(owner.pendingRunnable, 2000);

            Analytics.logEvent(owner.screenId, "filterSetting", "addFavorite", owner.getString(item.filter.nameResId));
        }
    }

    @Override
    public final void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        owner.touchHelper.startDrag(viewHolder);
    }
}
