/*
 * Each test starts with one red photo open on the photo end in edit mode, with the filter in the
 * strip's fourth cell applied, and keeps the source file's bytes for later comparison. The save
 * test holds the photo to see the original, moves the lux bar, picks the circle blur and confirms.
 * It then checks the media store for a second row whose file is 120 by 160, lies in the save
 * directory and names a real filter in its EXIF user comment. The cancel test checks that nothing
 * is added, and both tests require the source file to stay unchanged byte for byte.
 */
package com.linecorp.foodcam.android.gallery;

import static com.linecorp.foodcam.android.TestSupport.await;
import static com.linecorp.foodcam.android.TestSupport.editTheOnlyItem;
import static com.linecorp.foodcam.android.TestSupport.press;
import static com.linecorp.foodcam.android.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.foodcam.android.setting.SaveRouteDirectories;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Edit a saved photo on the photo end (filter, lux, blur) and save it, or cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp") // a phone's screen: the edit panel has room for the lux bar
public class PhotoEditTest {
    private File dir;
    private File source;
    private byte[] sourceBytes;
    private Activity activity;

    @Before
    public void openPhotoAndEdit() throws Exception {
        TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        TestMediaStore.savePhoto(dir, "a.jpg", TestMediaStore.RED, 1000);
        source = new File(dir, "a.jpg");
        sourceBytes = Files.readAllBytes(source.toPath());
        activity = editTheOnlyItem();
        View editLayout = activity.findViewById(R.id.photoend_center_edit_layout);
        assertTrue(await(() -> editLayout.getVisibility() == View.VISIBLE, 3000));
        RecyclerView strip = activity.findViewById(R.id.photoend_edit_bottom_detail_filter);
        // More than three cells are needed before the fourth, index 3, is clicked; the 500 ms
        // pause lets the filter apply.
        assertTrue(await(() -> strip.getChildCount() > 3, 3000));
        strip.getChildAt(3).findViewById(R.id.filter_item_view).performClick();
        await(() -> false, 500);
    }

    @Test
    public void filterLuxAndCircleBlurSaveANewJpeg() throws Exception {
        // Held, the photo shows the original; a touch a parent takes over (a cancel, no lift) hides it again.
        View photo = activity.findViewById(R.id.photoend_center_edit_layout);
        View original = activity.findViewById(R.id.photoend_center_edit_image_view);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float x = at[0] + photo.getWidth() / 2f;
        float y = at[1] + photo.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The original appears within 350 ms while the finger stays down without a lift.
        assertTrue(await(() -> original.getVisibility() == View.VISIBLE, 350));
        // ACTION_CANCEL shares the press's down time, so the view sees one gesture that ends
        // without a lift.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        assertEquals(View.GONE, original.getVisibility());

        tap(activity, activity.findViewById(R.id.photoend_edit_bottom_menu_btn_lux));
        CenterSeekBar lux = activity.findViewById(R.id.photoend_edit_bottom_detail_lux);
        assertTrue(await(() -> lux.isShown() && lux.getWidth() > 0, 1000));
        // A press on the lux bar toward its right end (0.8) must leave a positive effective
        // progress.
        press(activity, lux, 0.8f, 50);
        assertTrue(lux.getEffectiveProgress() > 0);
        tap(activity, activity.findViewById(R.id.photoend_edit_bottom_menu_btn_blur));
        View circle = activity.findViewById(R.id.photoend_edit_bottom_detail_blur_circle);
        assertTrue(await(() -> circle.isShown() && circle.getWidth() > 0, 1000));
        tap(activity, circle);
        await(() -> false, 500);
        // Choosing the circle fades the blur-off button to exactly 0.2 alpha; the zero tolerance
        // requires the exact float.
        assertEquals(0.2f, activity.findViewById(R.id.photoend_edit_bottom_detail_blur_off).getAlpha(), 0f);
        tap(activity, activity.findViewById(R.id.photoend_edit_btn_confirm));

        View editLayout = activity.findViewById(R.id.photoend_center_edit_layout);
        // The edit panel closing marks the end of saving, which is given up to 8000 ms.
        assertTrue(await(() -> editLayout.getVisibility() == View.GONE, 8000));
        assertEquals(2, imageRows());
        File saved = savedPhoto();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the image header, so the size check needs no full decode.
        BitmapFactory.decodeFile(saved.getPath(), size);
        assertEquals(120, size.outWidth);
        assertEquals(160, size.outHeight);
        assertEquals(new File(SaveRouteDirectories.getSaveDirectory()), saved.getParentFile());
        String comment = new ExifInterface(saved.getPath()).getAttribute(ExifInterface.TAG_USER_COMMENT);
        boolean named = false;
        for (FoodFilters.FilterType type : FoodFilters.FilterType.values()) {
            // Records whether the comment equals the display name of any filter except the
            // no-filter type; the comment is also the assertion message, so a failure shows the
            // value found.
            named |= type != FoodFilters.FilterType._FILTER_no_filter && activity.getString(type.nameResId).equals(comment);
        }
        assertTrue(comment, named);
        assertArrayEquals(sourceBytes, Files.readAllBytes(source.toPath()));
    }

    @Test
    public void cancelSavesNothing() throws Exception {
        tap(activity, activity.findViewById(R.id.photoend_edit_btn_cancel));
        await(() -> false, 1000);
        assertEquals(1, imageRows());
        assertEquals(View.GONE, activity.findViewById(R.id.photoend_center_edit_layout).getVisibility());
        assertArrayEquals(sourceBytes, Files.readAllBytes(source.toPath()));
    }

    /**
     * Counts every row in the external images table; try-with-resources closes the cursor.
     */
    private int imageRows() {
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private File savedPhoto() {
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns.DATA}, MediaStore.MediaColumns.DATA + " != ?", new String[] {source.getPath()}, null)) {
            assertTrue(rows.moveToFirst());
            return new File(rows.getString(0));
        }
    }

}
