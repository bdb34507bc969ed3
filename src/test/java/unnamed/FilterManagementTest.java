/*
 * Covers filter favourites: FilterManagementActivity is opened from the camera's filter strip,
 * favourites are added, reordered by drag and removed by swipe, and the result is checked in the
 * camera strip after a restart and in a new camera. The helpers find rows by holder type and shown
 * name, list favourite names in order, and replay a finger gesture as touch events on the list.
 * FilterPreferenceManager.INSTRANCE holds the favourite ids that the management list, the strip
 * and FilterRowBuilder all read. A second test checks that FilterRowBuilder ties each filter row
 * to the title above it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.FoodFilters.FilterType;
import com.linecorp.foodcam.android.filter.activity.FilterManagementActivity;
import com.linecorp.haiio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterManagementTest {
    private static final FilterType PARK = FilterType._FILTER_picnic_park_01;
    private static final FilterType LATTE = FilterType._FILTER_cafe_latte_01;

    /** The row of the named filter held by a holder of the given kind. */
    private static View row(RecyclerView list, Class<?> holderType, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.filter_name_text_view);
            if (holderType.isInstance(list.getChildViewHolder(child)) && name.equals(text.getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> favouriteNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof FavoriteItemViewHolder) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.filter_name_text_view)).getText().toString());
            }
        }
        return names;
    }

    /** A finger that goes down on the view's centre, moves by (dx, dy) in two steps and lifts. */
    private static void gesture(RecyclerView list, View at, float dx, float dy) {
        // Subtracting the list's window position from the view's gives the view's centre in the
        // list's coordinates, which is what dispatchTouchEvent expects.
        int[] origin = new int[2];
        int[] place = new int[2];
        list.getLocationInWindow(origin);
        at.getLocationInWindow(place);
        float x = place[0] - origin[0] + at.getWidth() / 2f;
        float y = place[1] - origin[1] + at.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the centre, a 20-pixel move in the gesture's direction, a move to the full
        // offset, then up at that point, with events 16 ms apart. For dx 0 and dy 120 the offsets
        // are (0,0), (0,20), (0,120), (0,120).
        float[][] steps = {{0, 0}, {Math.signum(dx) * 20, Math.signum(dy) * 20}, {dx, dy}, {dx, dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 16, actions[i], x + steps[i][0], y + steps[i][1], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static String stripName(RecyclerView strip, int position) {
        return ((TextView) strip.getChildAt(position).findViewById(R.id.filter_text_view)).getText().toString();
    }

    @Test
    public void favouritesManagedFromTheCameraStripShowThereAndSurviveARestart() {
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class).setup();
        RecyclerView strip = camera.get().findViewById(R.id.take_filter_list);
        // The last strip row opens the management screen. The camera is then paused and stopped,
        // as it would be when the new screen covers it.
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.filter_item_view).performClick();
        camera.pause().stop();
        Intent opened = shadowOf(camera.get()).getNextStartedActivity();
        assertEquals(FilterManagementActivity.class.getName(), opened.getComponent().getClassName());
        FilterManagementActivity management = Robolectric.buildActivity(FilterManagementActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = management.findViewById(R.id.filter_management_fragment_recyclerview);
        View banner = management.findViewById(R.id.add_favorites_layoutout);

        // Tapping a grouped row adds that filter to the favourites, in tap order.
        row(list, GroupedFilterViewHolder.class, "Park").performClick();
        row(list, GroupedFilterViewHolder.class, "Latte").performClick();
        assertEquals(List.of("Park", "Latte"), favouriteNames(list));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The add-favourites banner hides by itself after a delay, and idling the looper for 2
        // seconds moves time past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, banner.getVisibility());

        // Drag Park by its star down over Latte.
        View park = row(list, FavoriteItemViewHolder.class, "Park");
        // A move down by one row height carries Park past Latte, which flips the stored id order.
        gesture(list, park.findViewById(R.id.favorite_image_view), 0, park.getHeight());
        assertEquals(List.of(LATTE.id, PARK.id), FilterPreferenceManager.INSTRANCE.getFilterIds());

        // Swipe Latte away to the left.
        View latte = row(list, FavoriteItemViewHolder.class, "Latte");
        // A leftward move of 70% of the row's width is a swipe that deletes the favourite.
        gesture(list, latte.findViewById(R.id.filter_name_text_view), -latte.getWidth() * 0.7f, 0);
        assertEquals(List.of("Park"), favouriteNames(list));

        management.findViewById(R.id.filter_management_fragment_close_imageview).performClick();
        assertTrue(management.isFinishing());

        // Back on the camera, and in a new camera screen: info, no filter, the favourite, a divider.
        camera.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (RecyclerView shown : new RecyclerView[] {strip, Robolectric.buildActivity(CameraActivity.class).setup().get().findViewById(R.id.take_filter_list)}) {
            assertEquals("Park", stripName(shown, 2));
            assertTrue(shown.getChildViewHolder(shown.getChildAt(3)) instanceof DividingLineViewHolder);
        }
    }

    @Test
    public void everyFilterRowPointsAtItsOwnGroupTitle() {
        // A favourite is added so the favourites section comes first and shifts the group rows'
        // indexes.
        FilterPreferenceManager.INSTRANCE.addFavorite(PARK.id);
        List<ListItem> rows = FilterRowBuilder.buildRows(new FilterGroupList());
        int title = -1;
        int checked = 0;
        // title holds the index of the last FilterGroupTitle seen, so each FilterGroupRow must
        // point at the title just above its group.
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof FilterGroupTitle) {
                title = i;
            } else if (rows.get(i) instanceof FilterGroupRow) {
                assertEquals(title, ((FilterGroupRow) rows.get(i)).titleIndex);
                checked++;
            }
        }
        // The number of group rows must equal the number of filter types.
        assertEquals(FilterType.values().length, checked);
    }
}
