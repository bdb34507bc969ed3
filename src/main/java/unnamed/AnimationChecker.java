package unnamed;

/**
 * Global "a panel animation is running" guard: buttons ignore taps while it is set. Animations
 * call begin() when they start and end() when they finish.
 */
public final class AnimationChecker {
    /**
     * A count, so overlapping animations keep the guard until the last one ends.
     */
    private static int running;

    private AnimationChecker() {
    }

    public static boolean isAnimating() {
        return running > 0;
    }

    public static void begin() {
        running++;
    }

    public static void end() {
        // Clamped at 0 so an extra end() does not cancel a later begin().
        running = Math.max(0, running - 1);
    }
}
