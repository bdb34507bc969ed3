/*
 * A process-wide holder of the current MuxerTask. startMuxing cancels the previous task, then
 * builds a new one and runs it on BackgroundExecutor. A listener set through setListener reaches
 * only tasks created afterwards; a running task keeps the one it was given. Clearing old temp
 * files also goes to the background executor.
 */
package unnamed;

import com.linecorp.foodcam.android.camera.record.model.VideoModel;

public final class VideoMuxer {
	private static final Logger LOG = new Logger("LCVideo (Muxer)");

	private CancelableTask currentTask = CancelableTask.NONE;

	private static VideoMuxer instance = null;

	private MuxerTask.VideoListener listener = MuxerTask.VideoListener.NO_OP;

	private VideoMuxer() {
	}

	public static VideoMuxer getInstance() {
		if (instance == null) {
			instance = new VideoMuxer();
		}
		return instance;
	}

	public final void startMuxing(VideoModel videoModel) {

		// The previous task is cancelled before it is replaced, so only the newest clip's task
		// stays uncancelled.
		currentTask.cancel();

		currentTask = new MuxerTask(videoModel, listener);
		BackgroundExecutor.execute(currentTask);
	}

	public final void cancel() {
		currentTask.cancel();
	}

	public final void clearTempFilesOlderThan(long timeLimit) {
		BackgroundExecutor.execute(new ClearOldFilesTask(this, timeLimit));
	}

	public final void setListener(MuxerTask.VideoListener listener) {
		this.listener = listener;
	}
}
