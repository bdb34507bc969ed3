/*
 * Runs the gallery activity against a test media store holding coloured JPEGs and a short video.
 * Native graphics are on, so page contents can be drawn into bitmaps and their centre pixels
 * compared. The tests walk the grid into the photo end, swipe the pager with synthesized touch
 * streams, and play and resume the video. They also delete items through the confirm dialog, share
 * to an installed target app, open an image sent by ACTION_SEND, and handle a denied storage
 * permission. The helpers share one pattern: act, then poll with await until view or fragment
 * state changes, because loading and page moves finish after the call returns.
 */
package com.linecorp.foodcam.android.gallery;

import static com.linecorp.foodcam.android.TestSupport.await;
import static com.linecorp.foodcam.android.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.GridView;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PhotoEndFragment;
import unnamed.SnsApp;
import unnamed.VideoPlayer;

/** The gallery from the list to the photo end and back; delete and share on the photo end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    /**
     * Folder the sample files are written to and checked in; it is set again in setUp for each
     * test.
     */
    private File dir;

    @Before
    public void setUp() {
        // Installs the test media store before any file is saved, then grants storage access so
        // the gallery does not open on the permission path.
        TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
    }

    @Test
    public void browseOpenSwipeFullScreenAndBack() throws Exception {
        // Three items, newest first, so grid position 0 is b, 1 is a and 2 is the video c.
        saveTwoPhotosAndAVideo();
        Activity activity = openFromCamera();
        GridView grid = activity.findViewById(R.id.gallery_grid_view);
        assertTrue(await(() -> grid.getChildCount() == 3, 5000));
        // The first cell's first child is the thumbnail of b; its drawable arrives after loading,
        // hence the wait.
        ImageView newest = (ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        assertTrue(await(() -> newest.getDrawable() != null, 5000));
        screenshot(activity, "gallery-list.png");

        // Position 1 opens a, and the pager starts on the same index; a leftward swipe then moves
        // it to index 2, the video.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoEndFragment photoEnd = photoEnd(activity);
        ViewPager pager = activity.findViewById(R.id.photoend_center_view_pager);
        assertEquals(1, pager.getCurrentItem());
        screenshot(activity, "gallery-photoend.png");
        swipe(activity, pager, -1);
        assertTrue(await(() -> pager.getCurrentItem() == 2, 3000));

        View bottomBar = activity.findViewById(R.id.photoend_bottom_main_layout);
        // Clicking the shown image must take the bottom bar out of view, which is the full-screen
        // state captured next.
        currentPage(pager).findViewById(R.id.photoend_pager_item_image_view).performClick();
        assertTrue(await(() -> bottomBar.getVisibility() != View.VISIBLE, 3000));
        screenshot(activity, "gallery-photoend-full.png");
        // Gives the media player shadow a 6000 ms duration and no preparation delay for c.mp4,
        // keyed by the same file path the page plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, "c.mp4").getPath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
        View play = currentPage(pager).findViewById(R.id.photoend_pager_item_video_play_btn);
        tap(activity, play);
        assertTrue(await(() -> play.getVisibility() == View.GONE, 1000));
        // The player is read by reflection from the field named player on the current page's tag.
        VideoPlayer player = ReflectionHelpers.getField(currentPage(pager).getTag(), "player");
        // An always-false condition whose result is ignored, so the call serves as a 2 s pause
        // while the clip plays.
        await(() -> false, 2000);
        // Swiped away at about 2 s and back, play goes on from there; played to its end, it starts again from 0.
        swipe(activity, pager, 1);
        assertTrue(await(() -> pager.getCurrentItem() == 1, 3000));
        swipe(activity, pager, -1);
        assertTrue(await(() -> pager.getCurrentItem() == 2, 3000));
        tap(activity, play);
        assertTrue(await(() -> player.isStarted(), 1000));
        // Resumed near the 2 s mark; the bound of 1900 ms allows for timing slack around the
        // pause.
        assertTrue(player.getCurrentPosition() >= 1900);
        // The play button returns once the 6000 ms clip ends, so this limit matches the clip
        // length.
        assertTrue(await(() -> play.getVisibility() == View.VISIBLE, 6000));
        tap(activity, play);
        assertTrue(await(() -> player.isStarted(), 1000));
        assertTrue(player.getCurrentPosition() < 500);

        // Back must remove the photo-end fragment under its tag and detach it, leaving the grid
        // visible; the 300 ms pause lets the fragment transaction run.
        activity.onBackPressed();
        await(() -> false, 300);
        assertNull(activity.getFragmentManager().findFragmentByTag("photoEndFragment"));
        assertFalse(photoEnd.isAdded());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void deleteOneOfTwoPhotos() throws Exception {
        // Saved with 1000 against b's 2000, which orders b first, as in saveTwoPhotosAndAVideo, so
        // b is the item opened and deleted.
        Uri older = TestMediaStore.savePhoto(dir, "a.jpg", TestMediaStore.RED, 1000);
        TestMediaStore.savePhoto(dir, "b.jpg", TestMediaStore.BLUE, 2000);
        Activity activity = openFirst();
        ViewPager pager = activity.findViewById(R.id.photoend_center_view_pager);
        assertTrue(await(() -> shows(pager, TestMediaStore.BLUE), 3000));
        delete(activity);

        // After deletion the file is gone, the pager falls back to the red photo, the store holds
        // one image row and the adapter one page, and the older row still points at a file that
        // exists.
        assertFalse(new File(dir, "b.jpg").exists());
        assertTrue(await(() -> shows(pager, TestMediaStore.RED), 3000));
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
        assertEquals(1, pager.getAdapter().getCount());
        try (Cursor rows = activity.getContentResolver().query(older, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(rows.moveToFirst());
            assertTrue(new File(rows.getString(0)).exists());
        }
    }

    @Test
    public void swipeThenDeleteDeletesTheShownItem() throws Exception {
        saveTwoPhotosAndAVideo();
        Activity activity = openFirst();
        ViewPager pager = activity.findViewById(R.id.photoend_center_view_pager);
        // One leftward swipe from b lands on a, the red photo, which must be the item deleted
        // rather than the one first opened.
        swipe(activity, pager, -1);
        assertTrue(await(() -> shows(pager, TestMediaStore.RED), 3000));
        delete(activity);
        assertFalse(new File(dir, "a.jpg").exists());
        // With a gone, the pager shows c, whose play button is visible; deleting again removes c
        // and keeps b.
        assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.photoend_pager_item_video_play_btn).getVisibility());
        delete(activity);
        assertFalse(new File(dir, "c.mp4").exists());
        assertTrue(new File(dir, "b.jpg").exists());
    }

    @Test
    public void shareToTargetApp() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = SnsApp.INSTAGRAM.packageName;
        // Installs a package with the share target's package name, so the share strip can list
        // that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Uri photo = TestMediaStore.savePhoto(dir, "a.jpg", TestMediaStore.RED, 1000);
        Activity activity = openFirst();
        activity.findViewById(R.id.photoend_btn_share).performClick();
        RecyclerView strip = activity.findViewById(R.id.photoend_bottom_share_listview);
        // Two entries are expected in the strip; a tap on the first must produce a send intent
        // addressed to that package, with the photo's uri as its stream.
        assertTrue(await(() -> strip.getChildCount() == 2, 3000));
        tap(activity, strip.getChildAt(0));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(photo, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(SnsApp.INSTAGRAM.packageName, sent.getPackage());
    }

    @Test
    public void sentImageOpensOnPhotoEnd() throws Exception {
        Uri photo = TestMediaStore.savePhoto(dir, "a.jpg", TestMediaStore.RED, 1000);
        TestMediaStore.savePhoto(dir, "b.jpg", TestMediaStore.BLUE, 2000);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo);
        // Started with ACTION_SEND and the red photo's uri, the gallery opens straight on the
        // photo end with no grid fragment and a one-page pager, although the store also holds b.
        Activity activity = Robolectric.buildActivity(GalleryActivity.class, send).setup().get();
        photoEnd(activity);
        assertNull(activity.getFragmentManager().findFragmentByTag("galleryFragment"));
        ViewPager pager = activity.findViewById(R.id.photoend_center_view_pager);
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(shows(pager, TestMediaStore.RED));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A send that carries no image closes the gallery.
        Intent empty = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        assertTrue(Robolectric.buildActivity(GalleryActivity.class, empty).setup().get().isFinishing());
    }

    @Test
    public void deniedStorageShowsNoticeInsteadOfClosing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // Delivers the denial straight to the fragment tagged PermissionRequester with request
        // code 1, as if the system dialog had answered.
        activity.getFragmentManager().findFragmentByTag("PermissionRequester").onRequestPermissionsResult(1,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertFalse(activity.isFinishing());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The activity is finishing only after the main looper is idled, so the close that follows
        // the negative button is posted rather than immediate.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** Newest first: b (blue), a (red), c (a video). */
    private void saveTwoPhotosAndAVideo() throws Exception {
        TestMediaStore.savePhoto(dir, "a.jpg", TestMediaStore.RED, 1000);
        TestMediaStore.savePhoto(dir, "b.jpg", TestMediaStore.BLUE, 2000);
        TestMediaStore.saveVideo(dir, "c.mp4", 500);
    }

    /** The camera screen's gallery button starts the gallery. */
    private static Activity openFromCamera() throws Exception {
        // The camera is opened with an empty intent, and the start request that the gallery button
        // makes is what builds the gallery, so the gallery sees the intent the camera screen
        // sends.
        CameraActivity camera = TestSupport.openCamera(new Intent());
        tap(camera, camera.findViewById(R.id.take_gallery_btn));
        Intent started = shadowOf(camera).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
    }

    private static Activity openFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid_view);
        // Waits for grid cells before clicking position 0, the newest item, then waits for the
        // photo end.
        assertTrue(await(() -> grid.getChildCount() > 0, 5000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        photoEnd(activity);
        return activity;
    }

    private static PhotoEndFragment photoEnd(Activity activity) throws Exception {
        // Ready means the fragment is registered under its tag and its delete button is in the
        // view tree; the fixed 1500 ms pause afterwards lets page loading settle before tests
        // touch the pager.
        assertTrue(await(() -> activity.getFragmentManager().findFragmentByTag("photoEndFragment") != null
                && activity.findViewById(R.id.photoend_btn_delete) != null, 3000));
        await(() -> false, 1500);
        return (PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment");
    }

    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page is on screen when its left edge, shifted by the pager's scroll, sits at 0;
            // with pages 1000 wide and scrollX 2000, the page at left 2000 matches. Mid-scroll no
            // page matches and the AssertionError is thrown.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return page;
            }
        }
        throw new AssertionError("no page in view");
    }

    /** The page on screen shows color at its centre. */
    private static boolean shows(ViewPager pager, int color) {
        View page = currentPage(pager);
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        // Samples only the centre pixel of the page drawn off screen.
        int shown = bitmap.getPixel(page.getWidth() / 2, page.getHeight() / 2);
        // Sums the red and blue channel differences and ignores green: (255,0,0) against (0,0,255)
        // gives 255 + 255 = 510, far over the limit of 30, while an exact match gives 0.
        return Math.abs(Color.red(shown) - Color.red(color)) + Math.abs(Color.blue(shown) - Color.blue(color)) < 30;
    }

    /** Presses Delete and confirms it in the dialog. */
    private static void delete(Activity activity) throws Exception {
        tap(activity, activity.findViewById(R.id.photoend_btn_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pauses after confirming so the removal and the pager's update run before the next check.
        await(() -> false, 300);
    }

    /** A finger drawn across most of the view: direction -1 to the left (next page), 1 to the right. */
    private static void swipe(Activity activity, View view, int direction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        // Starts at 80% of the width for a leftward swipe and at 20% for a rightward one. Six
        // steps of a tenth of the width cover 60%, so on a 1000-pixel view a leftward swipe runs
        // from 800 to 200.
        float start = at[0] + view.getWidth() * (direction < 0 ? 0.8f : 0.2f);
        float step = direction * view.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        // Events go to the decor view in window coordinates, so they reach the view through normal
        // touch dispatch; the moves are 10 ms apart and the lift comes at 80 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start, y, 0));
        for (int i = 1; i <= 6; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, start + i * step, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, start + 6 * step, y, 0));
    }


    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under the directory named by the screenshot.dir system property, or target when
        // it is unset; the directory is created if needed.
        File out = new File(System.getProperty("screenshot.dir", "target"), name);
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
