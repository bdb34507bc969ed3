package unnamed;

/** The market this build is for, and the defaults that follow from it. */
public final class RegionConfig {
    public enum Region {
        GLOBAL, CHINA
    }

    /**
     * pushNotificationDisabled is fixed from this at class load; later changes here don't update
     * it.
     */
    public static Region region = Region.GLOBAL;
    /** CHINA has no push service. */
    public static boolean pushNotificationDisabled = region == Region.CHINA;
    public static boolean defaultWaterMark = false;

    private RegionConfig() {
    }
}
