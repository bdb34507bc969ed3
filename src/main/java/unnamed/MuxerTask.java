/*
 * Turns one recorded clip into the final mp4 on a background thread. Paths, duration and size are
 * read from the VideoModel when the task is built. run() encodes the raw PCM audio to AAC (unless
 * the clip was stopped), checks that the video file exists, and runs ffmpeg to copy the video and
 * AAC streams into the output file. isCancelled() is checked between stages. Progress, error and
 * success are posted as ProgressTask, ErrorTask and SuccessTask to MainThreadRunner's handler.
 */
package unnamed;

import com.linecorp.b612.android.ffmpeg.FFmpegHandler;
import com.linecorp.b612.android.ffmpeg.FFmpegRunner;
import com.linecorp.foodcam.android.camera.record.model.VideoModel;
import com.linecorp.foodcam.android.infra.model.Size;
import com.linecorp.foodcam.android.utils.FileUtils;
import com.linecorp.foodcam.android.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public final class MuxerTask extends CancelableTask {

    private static final Logger LOG = new Logger("LCVideo (MuxerTask)");

	private final CaptureTimer perfTracker = new CaptureTimer(LOG);

	private final boolean hasAudio;

	private final long duration;

	private final File outputFile;
	private final File aacFile;
	private final File audioInputFile;

	private final File watermarkOutputFile;

	private final Size outputSize;

	private boolean finished;

	private boolean failed;

	private volatile boolean watermarkReady;

	private File videoFile;

	/**
	 * Never null after construction, because a null argument is replaced by NO_OP.
	 */
	VideoListener listener = VideoListener.NO_OP;

	public interface VideoListener {
		void onSuccess();

		VideoListener NO_OP = new NoOpMuxerListener();

		void onError();

		void onCancel();
	}

	/**
	 * Every value is read from the model once, here; the Size is copied, so later changes to the
	 * model's size object do not reach this task.
	 */
	public MuxerTask(VideoModel videoModel, VideoListener listener) {
		this.outputFile = videoModel.getFinalFile();
		this.videoFile = videoModel.getWatermarkDataFile();
		this.aacFile = videoModel.getTempAacFile();
		this.duration = videoModel.getDuration();
		this.outputSize = new Size(videoModel.getVideoSize());

        this.watermarkOutputFile = videoModel.getCurrentVideoFile();

		this.audioInputFile = videoModel.getCurrentAudioFile();
		// False when the clip was stopped. The AAC encode is then skipped and the video is muxed
		// alone.
		hasAudio = !videoModel.hasStoppedClip();

		if (listener == null) {
			this.listener = VideoListener.NO_OP;
		} else {
			this.listener = listener;
		}
	}

    @Override
    public final void run() {
		LOG.debug("muxer thread start");

		// A task cancelled before it ran exits without posting progress or any result.
		if (isCancelled()) {
			LOG.debug("muxer canceled (encode aac)");
			return;
		}

		postProgress(0, 10);

		if (hasAudio) {
			FileInputStream rawaacInputStream = null;
			FileOutputStream out = null;
			try {
				perfTracker.start();

				{
					rawaacInputStream = new FileInputStream(audioInputFile);
					// available() serves as the file length. An empty file makes read() return -1,
					// so no AAC file is written in this run, and the mux step later keeps only
					// what aacFile.exists() finds.
					byte[] rawAudioData = new byte[rawaacInputStream.available()];

					if (rawaacInputStream.read(rawAudioData) <= 0) {
						FileUtils.closeQuietly(rawaacInputStream);
					} else {
						AacEncoder aacEncoder = new AacEncoder();
						LOG.debug("create audio aac file: " + aacFile);
						out = new FileOutputStream(aacFile);
						aacEncoder.setOutputStream(out);
						// The whole PCM buffer is encoded in one call, together with the clip
						// duration taken from the model.
						aacEncoder.encode(rawAudioData, 0, rawAudioData.length, duration);
						aacEncoder.close();
						FileUtils.closeQuietly(out);
						FileUtils.closeQuietly(rawaacInputStream);
					}
				}
				perfTracker.stop("audio encode");
			} catch (Exception e) {
				LOG.error("encode audio error");
				LOG.error(e);
				FileUtils.closeQuietly(out);
				FileUtils.closeQuietly(rawaacInputStream);
				onError();
			}
		}
		if (isCancelled()) {
			LOG.debug("muxer canceled (watermark)");
			return;
		}

		postProgress(11, 84);

		// The latch is counted down right after it is created, so await() returns at once. The
		// file-existence check after it decides whether this stage succeeds.
		final CountDownLatch watermarkLatch = new CountDownLatch(1);

		perfTracker.start();
		LOG.debug("create watermark video file: " + videoFile);
		// From here on, videoFile is the model's current video file. The log line above printed
		// the path it held before.
		videoFile = watermarkOutputFile;

		watermarkReady = true;
		watermarkLatch.countDown();

		try {
			watermarkLatch.await();
			// A missing video file clears watermarkReady, which leads to onError() and an early
			// return.
			if (!videoFile.exists()) {
				watermarkReady = false;
			}
			if (watermarkReady == false) {
				onError();
				return;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		postProgress(85, 99);
		if (isCancelled()) {
			LOG.debug("muxer canceled (muxer)");
			return;
		}

		if (!videoFile.exists()) {
			LOG.error("file not exit!! (video or audio)");
			onError();
			return;
		}

		{
			try {
				perfTracker.start();
				LOG.debug("create muxed temp file: " + outputFile);

                // Input 0 is the video file, forced to the mp4 format. The audio input and stream
                // maps are added below.
                ArrayList<String> workList = new ArrayList<String>(Arrays.asList("", "-f", "mp4", "-i", this.videoFile.getAbsolutePath()));

				DeviceInfoPrefs.getInstance().getDeviceLevel();
				// The argument shape depends on the AAC file. An .aac file (AacEncoder's ADTS) is
				// read as raw AAC. Otherwise it is read as mp4 audio. If there is no AAC file,
				// only the video stream is kept. "-c copy" avoids re-encoding, and aac_adtstoasc
				// converts ADTS AAC for the mp4 container.
				String mapStrings = aacFile.exists()
							? aacFile.getName().endsWith(".aac") ?
													   String.format(Locale.US, "-f aac -i %s -c copy -map 0:0 -map 1:0 -bsf:a aac_adtstoasc",aacFile.getAbsolutePath())
													   :String.format(Locale.US,"-f mp4 -i %s -c copy -map 0:0 -map 1:a:0 -bsf:a aac_adtstoasc",aacFile.getAbsolutePath())
							: "-c copy -map 0:0";

                // For an existing file named a.aac, the list becomes: "", -f mp4 -i video -f aac
                // -i a.aac -c copy -map 0:0 -map 1:0 -bsf:a aac_adtstoasc -y -movflags +faststart
                // -f mp4 output. -y overwrites the output, and +faststart moves the mp4 index to
                // the front of the file.
                workList.addAll(Arrays.asList(StringUtils.split(mapStrings, ' ')));
                workList.add("-y");
                workList.add("-movflags");
                workList.add("+faststart");
                workList.add("-f");
                workList.add("mp4");
                workList.add(this.outputFile.getAbsolutePath());

				FFmpegRunner.execute(new FFmpegHandler(), workList.toArray(new String[workList.size()]));

                LOG.debug("muxing finished with ffmpeg");
				perfTracker.stop("mux video audio");

			} catch (Exception e) {
				LOG.error(e);
				CrashReporter.logError(e, "1000", "muxing error");
				onError();
				return;
			}
		}

        if (isCancelled()) {
            LOG.debug("muxer canceled (finish)");
            return;
        }

		LOG.debug("muxer thread finish");

		// finished is set, and SuccessTask is posted, only after every stage has passed its cancel
		// check.
		postProgress(100, 101);
		finished = true;
		MainThreadRunner.handler.post(new SuccessTask(this));
	}

    /**
     * Progress is posted to the MainThreadRunner handler, not delivered on this thread.
     */
    private void postProgress(int oldProgress, int newProgress) {
        // Progress pairs posted by run(): 0 to 10 for audio, 11 to 84 for video, 85 to 99 for
        // muxing, and 100 to 101 when done.
        MainThreadRunner.handler.post(new ProgressTask(this, oldProgress, newProgress));
    }

    @Override
    public final void cancel() {
		LOG.debug("muxer thread cancel request");
		super.cancel();
	}

    /**
     * failed is set before the task is cancelled and before ErrorTask is posted, so a handler
     * reading the task sees it as failed.
     */
    private void onError() {
		failed = true;
        cancel();
        MainThreadRunner.handler.post(new ErrorTask(this));
	}
}
