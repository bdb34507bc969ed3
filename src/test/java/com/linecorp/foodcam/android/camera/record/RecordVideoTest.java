package com.linecorp.foodcam.android.camera.record;

import com.linecorp.foodcam.android.TestSupport;
import com.linecorp.foodcam.android.camera.record.model.RecordState;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import unnamed.EglCore;
import unnamed.MuxerTask;
import unnamed.TimerUtil;
import unnamed.VideoRecorder;
import unnamed.WindowSurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric's MediaCodec and GL produce nothing, so its codecs hand out empty video and one
 * silent AAC frame per input, and the test writes the clip the video encoder would have written;
 * the recorder's states, the microphone thread, the ADTS stream and the ffmpeg mux run for real.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RecordVideoTest {
    /** One silent mono AAC-LC frame without its ADTS header. */
    private static final byte[] SILENT_AAC_FRAME = {0x01, 0x18, 0x20, 0x07};

    private final List<String> results = new ArrayList<>();

    private final MuxerTask.VideoListener listener = new MuxerTask.VideoListener() {
        public void onSuccess() { results.add("success"); }
        public void onError() { results.add("error"); }
        public void onCancel() { results.add("cancel"); }
    };

    @Before
    public void setUp() {
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> { }));
        ShadowMediaCodec.addEncoder("audio/mp4a-latm",
                new ShadowMediaCodec.CodecConfig(8192, 64, (in, out) -> out.put(SILENT_AAC_FRAME)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(size * 1000L / 44100);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        TimerUtil.getInstance().setListener(listener);
    }

    @Test
    public void savedRecordingIsAnMp4WithVideoAndAudio() throws Exception {
        VideoRecorder recorder = new VideoRecorder();
        recorder.startRecording(0);
        WindowSurface surface = new WindowSurface(new EglCore(), null, false);
        stepUntil(recorder, surface, RecordState.RECODING);
        writeClip(recorder.getVideoModel().getLastVideoFile());
        long end = System.currentTimeMillis() + 800;
        while (System.currentTimeMillis() < end) {
            step(recorder, surface);
        }
        recorder.setStatus(RecordState.SAVE);
        step(recorder, surface);

        assertTrue(TestSupport.waitFor(() -> !results.isEmpty(), 20000));
        assertEquals("[success]", results.toString());
        assertEquals("[video, audio]", streams(recorder.getVideoModel().getFinalFile()).toString());
    }

    /** A microphone that never got ready (clip marked stopped) still gives the video, muxed alone. */
    @Test
    public void clipWithoutAudioIsStillMuxed() throws Exception {
        VideoModel model = new VideoModel();
        model.reset();
        model.markClipStopped(true);
        writeClip(model.getCurrentVideoFile());
        model.stopClip(1000);

        new MuxerTask(model, listener).run();

        assertTrue(TestSupport.waitFor(() -> !results.isEmpty(), 5000));
        assertEquals("[success]", results.toString());
        assertEquals("[video]", streams(model.getFinalFile()).toString());
    }

    private static void stepUntil(VideoRecorder recorder, WindowSurface surface, RecordState state) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (recorder.getVideoModel().getRecordStatus() != state) {
            assertTrue("no " + state, System.currentTimeMillis() < end);
            step(recorder, surface);
        }
    }

    private static void step(VideoRecorder recorder, WindowSurface surface) throws InterruptedException {
        FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        recorder.onFrameDrawn(surface, 1, quad, quad, 360, 480);
        Thread.sleep(33);
    }

    /** What the video encoder writes: a one-second MP4 clip, made by ffmpeg. */
    private static void writeClip(File file) throws Exception {
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=368x480:rate=30", "-t", "1",
                "-c:v", "mpeg4", "-f", "mp4", file.getAbsolutePath());
    }

    private static List<String> streams(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0",
                file.getAbsolutePath());
    }

    private static List<String> run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                lines.add(line.trim());
            }
        }
        assertEquals(lines.toString(), 0, process.waitFor());
        return lines;
    }
}
