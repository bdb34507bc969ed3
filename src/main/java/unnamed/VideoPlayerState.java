package unnamed;

/** What a VideoPlayer reports: the file is open, playback runs, playback reached the end. */
public enum VideoPlayerState {
    /**
     * STARTED is sent again on every play and resume.
     */
    OPENED, STARTED, END
}
