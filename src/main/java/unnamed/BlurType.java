package unnamed;

/** The editor's and camera's out-of-focus blur: none, around a circle, or either side of a line. */
public enum BlurType {
    /**
     * CameraPrefs stores the ordinal, so reordering constants changes what saved values mean.
     */
    OFF,
    CIRCLE,
    LINEAR
}
