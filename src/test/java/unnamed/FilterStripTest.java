/*
 * Tests the filter strip model FilterItemList, its adapter FilterListAdapter, and the strip on the
 * camera screen. stripWithFavourites stores favourite ids in FilterPreferenceManager.INSTRANCE and
 * builds a reloaded FilterItemList from them. The layout that results is no filter, then the
 * favourites, a divider, the other filters and a management entry, and the later tests depend on
 * it. The power fields on the FilterType constants and the CameraPrefs singleton are shared across
 * tests, so the tests that change them restore them in finally blocks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.haiio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {
    private static final FilterType PARK = FilterType._FILTER_picnic_park_01;
    private static final FilterType LATTE = FilterType._FILTER_cafe_latte_01;

    /**
     * Favourites are added in argument order, and they appear in the strip in that same order.
     */
    private static FilterItemList stripWithFavourites(FilterType... favourites) {
        for (FilterType favourite : favourites) {
            FilterPreferenceManager.INSTRANCE.addFavorite(favourite.id);
        }
        FilterItemList list = new FilterItemList(false);
        list.reload();
        return list;
    }

    @Test
    public void stripOrderAndSwipeWrapAround() {
        FilterItemList list = stripWithFavourites(LATTE, PARK);
        List<FilterItem> items = list.getFilters();
        FilterType[] all = FilterType.values();
        List<String> expected = new ArrayList<>();
        // all[0] stands alone before the favourites. The remaining types follow the divider, and
        // Management closes the list.
        expected.add("Filter " + all[0]);
        expected.add("Favorite " + LATTE);
        expected.add("Favorite " + PARK);
        expected.add("DividingLine");
        for (int i = 1; i < all.length; i++) {
            expected.add("Filter " + all[i]);
        }
        expected.add("Management");
        List<String> actual = new ArrayList<>();
        for (FilterItem item : items) {
            // Filter and favourite entries are labelled with their filter; the divider and
            // management entries only with their type.
            boolean named = item.type == FilterItem.ItemType.Filter || item.type == FilterItem.ItemType.Favorite;
            actual.add(item.type + (named ? " " + item.filter : ""));
        }
        assertEquals(expected, actual);

        FilterItem noFilter = items.get(0);
        // size-2 is the last filter, just before Management. next from it wraps around to no
        // filter, and previous from no filter wraps back, so Management is never a swipe target.
        FilterItem lastFilter = items.get(items.size() - 2);
        assertSame(noFilter, list.nextItem(lastFilter));
        assertSame(lastFilter, list.previousItem(noFilter));
        // From the Park favourite at 2, next skips the divider at 3 and lands on the first regular
        // filter at 4. previous goes back the same way.
        assertSame(items.get(4), list.nextItem(items.get(2)));
        assertSame(items.get(2), list.previousItem(items.get(4)));
    }

    @Test
    public void stripRowsReportTheirTapsAndHighlightTheSelection() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FilterItemList list = stripWithFavourites(LATTE);
        List<String> taps = new ArrayList<>();
        FilterListAdapter.FilterEventListener listener = new FilterListAdapter.FilterEventListener() {
            public void onFilterClick(FilterItem item) { taps.add("click " + item.filter); }
            public void onFilterTap(FilterItem item) { taps.add("tap " + item.filter); }
            public void onFilterManage(FilterItem item) { taps.add("manage"); }
            public void onManageButtonClick() { taps.add("manage button"); }
            public void onInfoClick() { taps.add("info"); }
        };
        // Item 1 is the Latte favourite, which the selection supplier reports as the selected
        // item.
        FilterItem favourite = list.getItemAt(1);
        RecyclerView strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        strip.setAdapter(new FilterListAdapter(activity, FilterItems.toItems(list), () -> favourite, listener));

        // Rows 0 and 1 and the last row are the no-filter, favourite and management rows. Their
        // clicks reach onFilterClick, onFilterTap and onFilterManage in that order.
        for (int i : new int[] {0, 1, strip.getChildCount() - 1}) {
            strip.getChildAt(i).findViewById(R.id.filter_item_view).performClick();
        }
        assertEquals(List.of("click " + FilterType._FILTER_no_filter, "tap " + LATTE, "manage"), taps);
        // The favourite row is the selection; the Latte filter row further on is not.
        android.widget.ImageView favouriteImage = strip.getChildAt(1).findViewById(R.id.filter_image_view);
        // The regular Latte row is found by its index as a Filter-type item. Both rows show the
        // same filter, but only the favourite row holds the highlight drawable.
        android.widget.ImageView latteImage = strip.getChildAt(list.indexOfFilter(new FilterItem(FilterItem.ItemType.Filter, LATTE))).findViewById(R.id.filter_image_view);
        assertTrue(favouriteImage.getDrawable() != null);
        assertEquals(null, latteImage.getDrawable());
    }

    /**
     * On the camera screen, by touch: a tap on a favourite selects it (highlight, saved, drawn at its
     * own strength), a second tap shows the strength bar, Back closes the bar and then the strip, and
     * the Info row opens the filter info panel.
     */
    @Test
    public void theCameraStripByTouch() throws Exception {
        stripWithFavourites(LATTE);
        // The power is set on the shared enum constant and restored to 1 in finally, so other
        // tests see the default.
        LATTE.power = 0.4f;
        try {
            CameraActivity activity = TestSupport.openCamera(new Intent());
            RecyclerView strip = activity.findViewById(R.id.take_filter_list);
            View powerBar = activity.findViewById(R.id.take_filter_power);
            TestSupport.tap(activity, activity.findViewById(R.id.take_filter_btn));
            // await polls for up to 1000 ms while the strip opens.
            assertTrue(TestSupport.await(() -> strip.getVisibility() == View.VISIBLE, 1000));

            View latte = strip.getChildAt(2); // Info, Original, then the favourite
            TestSupport.tap(activity, latte.findViewById(R.id.filter_item_view));
            // One tap selects the filter: the highlight appears and the id is saved under
            // "selectedFilter". The render intensity also takes Latte's 0.4, and the power bar
            // stays hidden.
            assertTrue(TestSupport.waitFor(() -> ((ImageView) latte.findViewById(R.id.filter_image_view)).getDrawable() != null, 5000));
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preference_camera", 0);
            assertTrue(TestSupport.waitFor(() -> prefs.getInt("selectedFilter", -1) == LATTE.id, 5000));
            assertEquals(0.4f, LuxSettings.filterIntensity, 0f);
            assertEquals(View.INVISIBLE, powerBar.getVisibility());

            // A second tap on the row that is already selected shows the power bar.
            TestSupport.tap(activity, latte.findViewById(R.id.filter_item_view));
            assertEquals(View.VISIBLE, powerBar.getVisibility());
            // FX closes the strip and the bar stays; FX opens it again and the bar makes room.
            View fx = activity.findViewById(R.id.take_filter_btn);
            // The condition never holds, so this only lets 300 ms pass between taps on FX.
            TestSupport.await(() -> false, 300);
            TestSupport.tap(activity, fx);
            assertTrue(TestSupport.await(() -> strip.getVisibility() == View.GONE, 1000));
            assertEquals(View.VISIBLE, powerBar.getVisibility());
            TestSupport.await(() -> false, 300);
            TestSupport.tap(activity, fx);
            assertTrue(TestSupport.await(() -> strip.getVisibility() == View.VISIBLE, 1000));
            assertEquals(View.INVISIBLE, powerBar.getVisibility());
            // By these asserts, the first Back leaves the bar hidden, and the second closes the
            // strip without finishing the activity.
            activity.onBackPressed();
            assertEquals(View.INVISIBLE, powerBar.getVisibility());
            activity.onBackPressed();
            assertTrue(TestSupport.await(() -> strip.getVisibility() == View.GONE, 1000));
            assertFalse(activity.isFinishing());

            TestSupport.tap(activity, activity.findViewById(R.id.take_filter_btn));
            assertTrue(TestSupport.await(() -> strip.getVisibility() == View.VISIBLE, 1000));
            // Row 0 of the camera strip is Info, and tapping it opens the filter info panel.
            TestSupport.tap(activity, strip.getChildAt(0).findViewById(R.id.filter_item_view));
            assertTrue(TestSupport.await(() -> activity.findViewById(R.id.take_filter_info_layout).getVisibility() == View.VISIBLE, 1000));
        } finally {
            LATTE.power = 1f;
        }
    }

    @Test
    public void selectionAndPowerAreRestoredAtTheNextStart() throws Exception {
        CameraPrefs prefs = CameraPrefs.getInstance();
        try {
            // The selection and both powers are stored. The latch task is queued on
            // BackgroundExecutor after the save, and waiting for it is the sign that the save has
            // had its turn.
            prefs.setFilter(new FilterItem(FilterItem.ItemType.Favorite, LATTE));
            LATTE.power = 0.25f;
            LATTE.frontPower = 0.75f;
            prefs.saveFilterPowerAsync(LATTE);
            CountDownLatch saved = new CountDownLatch(1);
            BackgroundExecutor.execute(saved::countDown);
            assertTrue(saved.await(5, TimeUnit.SECONDS));

            // A new process: default powers, a new preferences object, the application starts.
            LATTE.power = 1f;
            LATTE.frontPower = 1f;
            Constructor<CameraPrefs> constructor = CameraPrefs.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            CameraPrefs restarted = constructor.newInstance();
            RuntimeEnvironment.getApplication().onCreate();

            assertEquals(0.25f, LATTE.power, 0f);
            assertEquals(0.75f, LATTE.frontPower, 0f);
            FilterItem selected = new FilterItem(restarted.getFilterModelType(), restarted.getFilter());
            // The restored type and filter make a favourite Latte item, which is found at index 1,
            // right after no filter.
            assertEquals(1, stripWithFavourites(LATTE).indexOfFilter(selected));
        } finally {
            LATTE.power = 1f;
            LATTE.frontPower = 1f;
            // Clearing the singleton's selection keeps it from leaking into later tests.
            prefs.filter = null;
            prefs.filterModelType = null;
        }
    }
}
