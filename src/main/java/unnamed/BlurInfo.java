package unnamed;

/** The camera's out-of-focus effect setting: which blur the preview and the picture get. */
public final class BlurInfo {
    /**
     * Starts OFF, so a new instance shows no blur.
     */
    public BlurType blurType = BlurType.OFF;
}
