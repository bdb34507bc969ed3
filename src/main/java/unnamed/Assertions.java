package unnamed;

/** Checks of the code's own assumptions; a failed one throws. */
public final class Assertions {
    private Assertions() {
    }

    /**
     * Throws IllegalStateException rather than using assert, so the check runs regardless of the
     * -ea switch.
     */
    public static void assertNotNull(Object value) {
        if (value == null) {
            throw new IllegalStateException("unexpected null");
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("assertion failed");
        }
    }
}
