/*
 * Plays one file through a single MediaPlayer, where a null mediaPlayer means nothing is open.
 * start() always drops the previous player, opens the path asynchronously and, once it is
 * prepared, reports the rotation, then OPENED, then plays from the stored seek position. pause,
 * resume, play and stop act only while a player exists, and the started and paused flags guard
 * their order. release() clears the player and both flags, and an error releases the player and
 * calls onError.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Plays one video file into a Surface with MediaPlayer: start opens it and plays from the seek
 * position; the listener hears OPENED, STARTED and END, the rotation, and errors.
 */
public class VideoPlayer extends VideoPlayerBase {
    private static final Logger LOG = LoggerFactory.GALLERY;

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private int seekMillis;
    private Listener listener;
    private boolean started;
    private boolean paused;

    /**
     * The context is not used.
     */
    public VideoPlayer(Context context) {
        // MediaPlayer needs no context for a file path
    }

    /** Free to start: nothing is open. */
    public boolean isPlayable() {
        // True exactly when isRunning() is false.
        return mediaPlayer == null;
    }

    public boolean isRunning() {
        return mediaPlayer != null;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Kept for the next start(), and applied at once to a player that is already open.
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    /** Where the next start plays from. */
    public void seekTo(int millis) {
        // Read only when the next prepare completes, so this sets no position on a player that is
        // already playing.
        seekMillis = millis;
    }

    public void start(Listener listener) {
        this.listener = listener;
        // Frees any earlier player and resets started and paused before the new one is created.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                // The rotation goes out before OPENED, so the listener can set up its view before
                // playback.
                notifyRotation();
                VideoPlayer.this.listener.onStateChanged(VideoPlayerState.OPENED);
                // Plays only if nothing has started playback yet and the player has not been
                // released in the meantime.
                if (!started && mediaPlayer != null) {
                    play(seekMillis);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                VideoPlayer.this.listener.onStateChanged(VideoPlayerState.END);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int what, int extra) {
                release();
                VideoPlayer.this.listener.onError();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LOG.error("cannot open " + videoPath, e);
            // setDataSource or prepareAsync failed: the player is released and the error is
            // reported at once, on the caller's thread.
            release();
            listener.onError();
        }
    }

    public void play(int millis) {
        if (mediaPlayer == null) {
            return;
        }
        // The seek goes before start, so playback begins at millis; STARTED is reported right
        // after.
        mediaPlayer.seekTo(millis);
        mediaPlayer.start();
        started = true;
        paused = false;
        listener.onStateChanged(VideoPlayerState.STARTED);
    }

    public void pause() {
        // Only pauses a playing player; repeated calls change nothing.
        if (mediaPlayer != null && started && !paused) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
            listener.onStateChanged(VideoPlayerState.STARTED);
        }
    }

    /** From the beginning again (loops). */
    public void restart() {
        play(0);
    }

    /** Position in ms, 0 when nothing is open. */
    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * The player stays open and started keeps its value, so isRunning() remains true until
     * release().
     */
    public void stop() {
        if (mediaPlayer != null && started) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        started = false;
        paused = false;
    }

    private void notifyRotation() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // The metadata is a decimal string of degrees; no value gives 0.
            listener.onRotationChanged(rotation == null ? 0 : Integer.parseInt(rotation));
        } catch (RuntimeException e) {
            // Also catches a value that does not parse, since NumberFormatException is a
            // RuntimeException.
            listener.onRotationChanged(0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}
