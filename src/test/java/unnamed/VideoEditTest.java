package unnamed;

import static com.linecorp.foodcam.android.TestSupport.await;
import static com.linecorp.foodcam.android.TestSupport.editTheOnlyItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.setting.SaveRouteDirectories;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;

/** Edit a saved video's filter and export it; a video over 60 s is refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    private File video;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestMediaStore.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        video = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "v.mp4");
        ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=1", "-f", "lavfi", "-i", "sine=duration=1",
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", video.getPath());
        // The platform demuxer's answer for the file (Robolectric parses no MP4).
        MediaFormat picture = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 160, 120);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), picture, new byte[0]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[0]);
    }

    @Test
    public void editAndConfirmSavesAFilteredMp4WithAudio() throws Exception {
        EditCallbacks callbacks = openAndEdit(1000);
        assertTrue(await(() -> activity.findViewById(R.id.photoend_center_edit_layout).getVisibility() == View.VISIBLE, 3000));
        RecyclerView strip = activity.findViewById(R.id.photoend_edit_bottom_detail_filter);
        assertTrue(await(() -> strip.getChildCount() > 3, 3000));
        strip.getChildAt(3).findViewById(R.id.filter_item_view).performClick();
        await(() -> false, 500);
        activity.findViewById(R.id.photoend_edit_btn_confirm).performClick();

        // Stands in for the encoder: its output, the picture without sound, where the exporter writes it.
        VideoExporter exporter = (VideoExporter) field(callbacks.getEditActions(), "exportTask");
        exporter.stop();
        exporter.release();
        ffmpeg("-i", video.getPath(), "-an", "-c:v", "copy", exporter.outputFile.getPath());

        assertTrue(await(() -> videoRows() == 2, 8000));
        File saved = new File(SaveRouteDirectories.getSaveDirectory()).listFiles((d, name) -> name.endsWith(".mp4"))[0];
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", saved.getPath()).start();
        String streams = new String(probe.getInputStream().readAllBytes());
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
        assertEquals(0, StorageDirs.getTempDir().list().length);
    }

    @Test
    public void seventySecondsShowsTheDurationDialogAndExportsNothing() throws Exception {
        openAndEdit(70000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.videoend_alert_video_edit_duration), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.photoend_center_edit_layout).getVisibility());
        assertEquals(1, videoRows());
    }

    private EditCallbacks openAndEdit(long durationMs) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.DATE_TAKEN, 1000L);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        activity = editTheOnlyItem();
        await(() -> false, 500);
        return ((PhotoEndFragment) activity.getFragmentManager().findFragmentByTag("photoEndFragment")).photoPresenter;
    }

    private int videoRows() {
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    private static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-v";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().redirectInput(new File("/dev/null")).start().waitFor());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

}
