package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.FoodApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite filters, by id in the user's order, kept in SharedPreferences. Every change is
 * saved at once and announced through the notifier.
 */
public enum FilterPreferenceManager {
    INSTRANCE;

    private final FilterUpdateNotifier notifier = new FilterUpdateNotifier();

    private static SharedPreferences prefs() {
        return FoodApplication.getContext().getSharedPreferences("preference_filter", Context.MODE_PRIVATE);
    }

    public final FilterUpdateNotifier getNotifier() {
        return this.notifier;
    }

    /** A new list each call, in the saved order. */
    public final List<Integer> getFilterIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // Saved as comma-joined ids, e.g. "12,5,30". An unset key splits into one empty piece,
        // which is skipped.
        for (String id : prefs().getString("favoriteFilterIds", "").split(",")) {
            if (!id.isEmpty()) {
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    public final int getCount() {
        return getFilterIds().size();
    }

    public final boolean isFavorite(int filterId) {
        return getFilterIds().contains(filterId);
    }

    /** A new favourite goes to the end. */
    public final void addFavorite(int filterId) {
        List<Integer> ids = getFilterIds();
        // An id already present is not added again, and nothing is saved.
        if (!ids.contains(filterId)) {
            ids.add(filterId);
            save(ids);
        }
    }

    public final void removeFavorite(int filterId) {
        List<Integer> ids = getFilterIds();
        if (ids.remove(Integer.valueOf(filterId))) {
            save(ids);
        }
    }

    /** Puts newId in oldId's place in the order. */
    public final void setFavoriteOrder(int oldId, int newId) {
        List<Integer> ids = getFilterIds();
        int index = ids.indexOf(oldId);
        // oldId absent: nothing changes, nothing is saved and listeners are not told.
        if (index >= 0) {
            ids.set(index, newId);
            save(ids);
        }
    }

    private void save(List<Integer> ids) {
        StringBuilder joined = new StringBuilder();
        for (Integer id : ids) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        // apply() writes to disk in the background, but getFilterIds sees the new value at once.
        prefs().edit().putString("favoriteFilterIds", joined.toString()).apply();
        // Listeners run on the calling thread, after getFilterIds already returns the new order.
        this.notifier.notifyListeners();
    }
}
