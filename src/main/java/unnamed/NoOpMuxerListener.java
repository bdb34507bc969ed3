/*
 * A listener whose callbacks all do nothing. It is the default when no listener is given.
 */
package unnamed;

final class NoOpMuxerListener implements MuxerTask.VideoListener {
	@Override
	public final void onSuccess() {

	}

	@Override
	public final void onError() {

	}

	@Override
	public final void onCancel() {

	}
}
