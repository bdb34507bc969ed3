/*
 * Runs on the audio thread that the recorder starts. It opens the clip's raw audio file and polls
 * until the microphone record is initialized, then starts capture and blocks on the recorder's
 * start latch. Once released, it writes 16-bit mono samples to the file as little-endian bytes
 * until the recorder's recording flag is cleared. It shares the recorder's audioRecord, flags,
 * startTime and latch, so init() must create the record before this thread starts.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Build;

import com.linecorp.foodcam.android.utils.FileUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class AudioRecordTask implements Runnable {
	final AudioRecorder recorder;

	AudioRecordTask(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		AudioRecorder.LOG.debug("audio Thread started");
		// minBufferSize counts bytes and each short is two bytes, so halving it gives a sample
		// buffer of the same byte size. For example, 4096 bytes gives 2048 samples.
		short[] audioBuffer = new short[AudioRecorder.minBufferSize / 2];
		FileOutputStream fos;
        int errorCount = 0;
		try {
			AudioRecorder.LOG.debug("create audio Temp file: " + recorder.videoModel.getLastAudioFile());
			fos = new FileOutputStream(recorder.videoModel.getLastAudioFile());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}

		for (;;) {
            if (recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                break;
            }
            // wait until the audio record is ready
            try {
                Thread.sleep(100);
                errorCount++;
                // Polls every 100 ms. On API 23 and above, a record still not initialized after 11
                // polls (about a second) ends the clip. Setting ready lets the video side's
                // isReady() stop waiting. Below API 23 the loop keeps polling.
                if (Build.VERSION.SDK_INT >= 23 && errorCount > 10) {
					recorder.videoModel.markClipStopped(true);
					// stop() and cancel() skip a stopped clip, so the record and the file are let go here.
					recorder.audioRecord.release();
					FileUtils.closeQuietly(fos);
					recorder.ready = true;
					return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

		// A model that went pending before capture started is torn down now: cancel() stops and
		// releases the record.
		if (recorder.videoModel.isPending()) {
			AudioRecorder.LOG.debug("audio cancel by background");
			recorder.cancel();
			FileUtils.closeQuietly(fos);
			return;
		}

		AudioRecorder.LOG.debug("audio prepared, and wait for video");
		try {
			recorder.audioRecord.startRecording();
			// ready is raised only after capture has begun, so the video side sets up its encoder
			// with the microphone already running. The await then holds this thread until start()
			// or cancel() counts the latch down.
			recorder.ready = true;
			recorder.startLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// cancel() also counts the latch down, so a thread woken by a cancel ends here instead of
		// recording.
		if (recorder.videoModel.isPending()) {
			AudioRecorder.LOG.debug("audio cancel by background");
			recorder.cancel();
			FileUtils.closeQuietly(fos);
			return;
		}

		while (recorder.recording) {
			long timeNow = System.currentTimeMillis();
			// The first pass of the loop stamps startTime, which stop() uses as the zero point for
			// the clip's duration.
			if (recorder.startTime == 0) {
				AudioRecorder.LOG.debug("audio start Time: " + timeNow);
				recorder.startTime = timeNow;
			}
			int bufferReadResult;
			try {
				bufferReadResult = recorder.audioRecord.read(audioBuffer, 0, audioBuffer.length);

				// A negative read result or a cleared flag ends the loop. A read of 0 samples
				// writes an empty array and loops again.
				if (bufferReadResult >= 0 && recorder.recording) {
					// 16-bit samples to little-endian bytes
					byte[] shorts16 = new byte[2 * bufferReadResult];
					for (int i = 0; i < bufferReadResult; i++) {
						shorts16[2 * i] = (byte) (audioBuffer[i] & 0xff);
						shorts16[2 * i + 1] = (byte) (audioBuffer[i] >> 8);
						audioBuffer[i] = 0;

					}
					fos.write(shorts16);
				} else {
					break;
				}

			} catch (IOException e) {
				// A failed write is only logged, and the loop goes on reading.
				e.printStackTrace();

			}
		}

		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		AudioRecorder.LOG.debug("audio record stopped");
	}
}
