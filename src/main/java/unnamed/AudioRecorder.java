/*
 * Owns the microphone AudioRecord for one clip and the thread that drains it. init() creates a
 * 44.1 kHz mono 16-bit record and starts an AudioRecordTask. start() releases the latch so the
 * task starts writing. stop() stores the clip duration, clears recording, joins the thread and
 * releases the record. cancel() clears the flag, releases the latch and releases the record
 * without joining the thread. If the model already has a stopped clip, init() only marks the
 * recorder ready, and stop() and cancel() return at once.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;

import java.util.concurrent.CountDownLatch;

public final class AudioRecorder {

	final static Logger LOG = new Logger("LCVideo (audio)");
	
    /**
     * Holds a count of 1, so it opens once and stays open; both start() and cancel() count it
     * down. VideoRecorder builds a new AudioRecorder for each recording.
     */
    CountDownLatch startLatch = new CountDownLatch(1);

    VideoModel videoModel;

    AudioRecord audioRecord;
    private Thread recordThread;
    
    /**
     * Minimum byte size for a 44.1 kHz mono 16-bit record. It is used as the record's buffer size
     * and, halved, as the task's sample buffer.
     */
    public static final int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

	private long pausedTime;

	/**
	 * volatile because these are written on the caller's thread and read on the audio thread, or
	 * the other way around.
	 */
	volatile boolean recording;
	volatile boolean ready;

	volatile long startTime;

    public AudioRecorder(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public final void init() {
        if (videoModel.hasStoppedClip()) {
            ready = true;
            return;
        }
        // Cleared before the thread starts, so isReady() reports false until the task has begun
        // capture or given up.
        ready = false;
        startTime = 0;
        
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);

        recording = true;
        
        recordThread = new Thread(new AudioRecordTask(this), "AudioRecorder Thread");
        recordThread.start();
    }

    public final void cancel() {
        if (videoModel.hasStoppedClip() || audioRecord == null) {
            return;
        }
        recording = false;
        // lets a thread still waiting for start() see the cleared flag and end
        startLatch.countDown();
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
    }

    public final void start() {
        startLatch.countDown();
    }

    public final void stop() {
        if (videoModel.hasStoppedClip() || audioRecord == null) {
            return;
        }


        // Wall time since the first sample minus pausedTime. Starting at 1000 and stopping at 6000
        // with pausedTime 0 gives 5000 ms. Before the audio thread has read a sample, startTime is
        // still 0 and the duration is 0.
        long duration = startTime == 0 ? 0 : System.currentTimeMillis() - startTime - pausedTime;

        LOG.debug("audio record duration: " + (duration));

        videoModel.setDuration(duration);
        
        recording = false;
        
        try {
            // Waits for the task to finish its current read, write its last buffer and close the
            // file before the record is stopped and released under it.
            recordThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        recordThread = null;
    }

    public final boolean isReady() {

        return ready;
    }
}
