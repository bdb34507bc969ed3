package unnamed;

import com.linecorp.foodcam.android.infra.serverapi.ServerEnvironment;

/** Which build this is and which server it talks to. */
public final class BuildSettings {
    public enum BuildType {
        ALPHA, BETA, STAGE, REAL
    }

    /**
     * Mutable statics; BuildState treats every value but REAL as a debug build.
     */
    public static BuildType buildType = BuildType.REAL;
    public static ServerEnvironment serverType = ServerEnvironment.REAL;

    private BuildSettings() {
    }
}
