package unnamed;

/** Debug logging, checks and screens are on in every build but REAL. */
public final class BuildState {
    private BuildState() {
    }

    /**
     * True for ALPHA, BETA and STAGE.
     */
    public static boolean isNonRealBuild() {
        return BuildSettings.buildType != BuildSettings.BuildType.REAL;
    }
}
