/*
 * A record listener that ignores both frames and finish. It is VideoRecorder's default listener.
 */
package unnamed;

final class NoOpRecordListener implements VideoRecorder.RecordListener {
	@Override
	public final void onFrame(long timestamp) {

	}

	@Override
	public final void onRecordFinish() {

	}
}
