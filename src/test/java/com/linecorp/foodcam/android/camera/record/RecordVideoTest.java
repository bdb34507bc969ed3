/*
 * Drives video recording end to end through CameraActivity. setUp registers the fake codecs,
 * microphone, back camera, permissions, MediaStore and free space, then opens the camera, takes
 * the renderer's VideoRecorder by reflection and long-presses the shutter into video mode. Each
 * test taps the shutter and calls step, which stands in for the renderer's frame loop, until the
 * record state changes. It then checks the saved MP4 with ffprobe, the MediaStore row and the
 * on-screen controls. ffmpeg and ffprobe must be on the path, because run fails the test on a
 * nonzero exit.
 */
package com.linecorp.foodcam.android.camera.record;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewConfiguration;

import com.linecorp.foodcam.android.TestMediaStore;
import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.record.model.RecordState;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.camera.view.GLSurfaceRenderer;
import com.linecorp.foodcam.android.camera.widget.TakeButtonView;
import com.linecorp.foodcam.android.camera.widget.VideoProgress;
import com.linecorp.foodcam.android.gallery.GalleryActivity;
import com.linecorp.foodcam.android.setting.SaveRouteDirectories;
import com.linecorp.haiio.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AgreementManager;
import unnamed.EglCore;
import unnamed.MuxerTask;
import unnamed.TempVideoFiles;
import unnamed.VideoRecorder;
import unnamed.WindowSurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's MediaCodec and GL produce nothing, so its codecs hand out empty video and
 * one silent AAC frame per input, the test steps the recorder as the GL renderer does each frame
 * and writes the clip the video encoder would have written; the shutter, the session, the
 * microphone thread, the ADTS stream, the ffmpeg mux, the save folder and MediaStore run for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RecordVideoTest {
    /** One silent mono AAC-LC frame without its ADTS header. */
    private static final byte[] SILENT_AAC_FRAME = {0x01, 0x18, 0x20, 0x07};

    /**
     * One window surface is shared by every step call; the recorder receives it with each frame it
     * is told about.
     */
    private final WindowSurface surface = new WindowSurface(new EglCore(), null, false);

    private CameraActivity activity;

    private View shutter;

    private VideoRecorder recorder;

    @Before
    public void setUp() throws Exception {
        // Video codec: 1024-byte input and output buffers, and a writer that puts nothing out, so
        // the encoder yields empty output.
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        // Audio codec: 8192-byte input, 64-byte output, and each input buffer produces one copy of
        // SILENT_AAC_FRAME.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm",
                new ShadowMediaCodec.CodecConfig(8192, 64, (in, out) -> out.put(SILENT_AAC_FRAME)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    // Sleeps as long as the requested samples would take at 44100 per second: a
                    // request for 4410 shorts waits 100 ms, so the microphone thread runs at
                    // real-time pace.
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    // An interrupted read reports zero samples instead of propagating the
                    // interrupt.
                    return 0;
                }
                // Reports the whole request as filled without writing into audioData.
                return size;
            }
        });
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is the only camera registered, and it faces back.
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMediaStore.install();
        AgreementManager.getInstance().setAgreed(true);
        // 1 << 20 = 1,048,576 blocks given as total, free and available, which is ample room for a
        // recording.
        int blocks = 1 << 20;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);

        activity = TestSupport.openCamera(new Intent());
        GLSurfaceRenderer renderer = activity.findViewById(R.id.take_camera_surface_view);
        // The renderer keeps its VideoRecorder in a private field, so reflection is the only way
        // to reach it.
        Field field = GLSurfaceRenderer.class.getDeclaredField("videoRecorder");
        field.setAccessible(true);
        recorder = (VideoRecorder) field.get(renderer);
        shutter = activity.findViewById(R.id.take_shutter_btn);
        // The activity opens in photo mode; after this long press every test starts in video mode.
        longPress(activity);
    }

    /** A finger held on the shutter: photo and video mode change places. */
    private static void longPress(CameraActivity camera) throws InterruptedException {
        // Holding for the long-press timeout plus 100 ms makes sure the press counts as a long
        // press.
        TestSupport.press(camera, camera.findViewById(R.id.take_shutter_btn), 0.5f, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static TakeButtonView.Mode modeOf(CameraActivity camera) {
        // Reads the shutter's private mode field.
        return ReflectionHelpers.getField(camera.findViewById(R.id.take_shutter_btn), "mode");
    }

    @Test
    public void shutterRecordsAnMp4IntoSaveFolderAndMediaStore() throws Exception {
        TestSupport.tap(activity, shutter);
        // stepUntil feeds frames until the recorder reports RECODING, which fails the test after 5
        // s.
        stepUntil(RecordState.RECODING);
        View more = activity.findViewById(R.id.take_more_btn);
        assertFalse("top bar gone while recording", more.isShown());
        // Stands in for the encoder's output: a real one-second MP4 goes into the recorder's
        // current clip file.
        writeClip(recorder.getVideoModel().getLastVideoFile());
        // About 800 ms of frames keeps the clip past 500 ms, the length the progress check needs
        // and, as stopUnder500msLeavesNoFile shows, the length below which nothing is kept.
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            step();
        }
        VideoProgress progress = shutter.getRootView().findViewById(R.id.take_video_record_progress);
        assertTrue("elapsed time shown", ReflectionHelpers.<Integer>getField(progress, "progress") > 500);
        TestSupport.tap(activity, shutter);
        stepUntil(RecordState.IDLE);

        File dir = new File(SaveRouteDirectories.getSaveDirectory());
        // The mux runs off the test thread, so the test polls for up to 20 s until exactly one MP4
        // is in the save folder.
        assertTrue("saved", TestSupport.waitFor(() -> videos(dir).length == 1, 20000));
        File saved = videos(dir)[0];
        // ffprobe prints one codec type per line, so a video track followed by an audio track
        // gives the list "[video, audio]".
        assertEquals("[video, audio]", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", saved.getPath()).toString());
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // The first MediaStore video row must exist and point at the saved file's path.
            assertTrue(c.moveToNext());
            assertEquals(saved.getPath(), c.getString(0));
        }
        assertTrue("top bar back", more.isShown());
        // The bar is back: a finger on Gallery opens the gallery.
        TestSupport.tap(activity, activity.findViewById(R.id.take_gallery_btn));
        // Only the next started activity is checked; the gallery is never actually run.
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shutter starts a recording only as the volume key would: with space, the microphone, and a launch that allows video. */
    @Test
    public void shutterStartsNoRecordingWithoutSpaceOrMicrophoneNorVideoInAPhotoOnlyLaunch() throws Exception {
        // Confirms setUp's long press left the shutter in video mode.
        assertEquals(TakeButtonView.Mode.VIDEO, modeOf(activity));
        int blocks = 200 * 256; // 200 MB free: under the 300 MB a video needs
        // Registers 51,200 blocks, the 200 MB the comment above names, as total, free and
        // available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
        TestSupport.tap(activity, shutter);
        // Not enough space: a dialog shows and the recorder stays IDLE.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RecordState.IDLE, recorder.getVideoModel().getRecordStatus());

        blocks = 1 << 20;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
        // Space is restored, so the denied microphone is now the only thing blocking the start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        TestSupport.tap(activity, shutter);
        Intent asked = shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The permission request intent lists RECORD_AUDIO among the permissions it asks for.
        assertTrue(Arrays.asList(asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
                .contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(RecordState.IDLE, recorder.getVideoModel().getRecordStatus());

        // A second activity opened with ACTION_IMAGE_CAPTURE; the same long press that switches
        // setUp's activity to video leaves this one in photo mode.
        CameraActivity photoOnly = TestSupport.openCamera(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        longPress(photoOnly);
        assertEquals(TakeButtonView.Mode.PHOTO, modeOf(photoOnly));
    }

    @Test
    public void stopUnder500msLeavesNoFile() throws Exception {
        TestSupport.tap(activity, shutter);
        stepUntil(RecordState.RECODING);
        // A single frame of about 33 ms, far below 500 ms, before the stop.
        step();
        TestSupport.tap(activity, shutter);
        stepUntil(RecordState.IDLE);
        // Gives background cleanup time, then runs whatever it posted to the main thread, before
        // both folders are checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, videos(new File(SaveRouteDirectories.getSaveDirectory())).length);
        // The temporary clip folder is emptied too, not only the save folder.
        assertEquals(0, TempVideoFiles.getVideoDir().list().length);
    }

    /** A microphone that never got ready (clip marked stopped) still gives the video, muxed alone. */
    @Test
    public void clipWithoutAudioIsStillMuxed() throws Exception {
        // A model built outside the activity, so MuxerTask is tested alone, without the recorder.
        VideoModel model = new VideoModel();
        model.reset();
        // Marking the clip stopped stands for an audio track that never started.
        model.markClipStopped(true);
        writeClip(model.getCurrentVideoFile());
        // 1000 is passed to stopClip as the clip's end; the clip written above runs one second.
        model.stopClip(1000);
        List<String> results = new ArrayList<>();

        new MuxerTask(model, new MuxerTask.VideoListener() {
            public void onSuccess() { results.add("success"); }
            public void onError() { results.add("error"); }
            public void onCancel() { }
        }).run();

        // Waits up to 5 s for any callback; onCancel adds nothing, so only success or error can
        // end the wait.
        assertTrue(TestSupport.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("[success]", results.toString());
        assertEquals("[video]", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "csv=p=0", model.getFinalFile().getPath()).toString());
    }

    private void stepUntil(RecordState state) throws Exception {
        // The do-while steps at least once, even if the state already matches.
        long end = System.currentTimeMillis() + 5000;
        do {
            // The message names the state that never arrived, e.g. "no IDLE".
            assertTrue("no " + state, System.currentTimeMillis() < end);
            step();
        } while (recorder.getVideoModel().getRecordStatus() != state);
    }

    /** What the GL renderer does after drawing each preview frame. */
    private void step() throws InterruptedException {
        // 32 bytes is 8 floats in a direct, native-order buffer, the layout GL vertex arrays are
        // passed in; it is used for both coordinate arguments.
        FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Hands the recorder the shared surface, texture 1 and a 360×480 frame, as the renderer
        // does after a preview frame.
        recorder.onFrameDrawn(surface, 1, quad, quad, 360, 480);
        // About 33 ms per frame, roughly 30 frames a second, so the recording clock advances as in
        // real use.
        Thread.sleep(33);
        // Runs what the recorder posted to the main thread, such as state changes and progress
        // updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the video encoder writes: a one-second MP4 clip, made by ffmpeg. */
    private static void writeClip(File file) throws Exception {
        // lavfi's testsrc makes a 368×480, 30 fps picture, cut to one second and encoded as MPEG-4
        // in an MP4 container; -y overwrites the file the recorder already created.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=368x480:rate=30", "-t", "1",
                "-c:v", "mpeg4", "-f", "mp4", file.getAbsolutePath());
    }

    private static File[] videos(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4"));
        // listFiles gives null when the folder does not exist; an empty array lets callers count
        // without a null check.
        return files == null ? new File[0] : files;
    }

    private static List<String> run(String... command) throws Exception {
        // stderr is merged into stdout, so errors also end up in the collected lines.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line.trim());
            }
        }
        // A nonzero exit fails the test and shows all of the tool's output as the message.
        assertEquals(lines.toString(), 0, process.waitFor());
        return lines;
    }
}
