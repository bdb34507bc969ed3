package unnamed;

/** The listener side of a video player. */
public abstract class VideoPlayerBase {

    public interface Listener {
        void onStateChanged(VideoPlayerState state);

        /** Degrees the frames must turn to stand upright. */
        void onRotationChanged(int rotation);

        /**
         * VideoPlayer releases its player before calling this, so start can be called again.
         */
        void onError();
    }
}
