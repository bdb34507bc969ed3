package unnamed;

/** The app's one screen tracker. */
public final class Trackers {
    /**
     * Created once when the class loads; final, so it is never replaced.
     */
    public static final ScreenTracker screenTracker = new ScreenTracker();

    private Trackers() {
    }
}
