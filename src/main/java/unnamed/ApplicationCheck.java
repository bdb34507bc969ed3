package unnamed;

import android.os.Build;

/** What this device can do: its performance level and its maker's storage layout. */
public final class ApplicationCheck {
    /** Used until the GL max texture size has been measured. */
    public static final int defaultMaxTextureSize = 2048;

    /** Performance class; {@link #pivotWidth} bounds the picture width chosen for the camera. */
    public enum DeviceLevel {
        /**
         * pivotWidth rises with the level: 1920, 2560, 4096 px.
         */
        LOW(1, 1920),
        MIDDLE(2, 2560),
        HIGH(3, 4096);

        public final int level;
        public final int pivotWidth;

        DeviceLevel(int level, int pivotWidth) {
            this.level = level;
            this.pivotWidth = pivotWidth;
        }

        public boolean isHigh() {
            return this == HIGH;
        }

        /** An unknown id gives LOW. */
        public static DeviceLevel fromId(int id) {
            for (DeviceLevel level : values()) {
                if (level.level == id) {
                    return level;
                }
            }
            return LOW;
        }
    }

    private ApplicationCheck() {
    }

    /** From the measured max texture size: 8192 and up is HIGH, 4096 and up MIDDLE. */
    public static DeviceLevel detectDeviceLevel() {
        // For example 8192 gives HIGH, 4096 MIDDLE and 2048 LOW.
        int size = DeviceInfoPrefs.getInstance().getMaxTextureSize();
        if (size >= 8192) {
            return DeviceLevel.HIGH;
        }
        return size >= 4096 ? DeviceLevel.MIDDLE : DeviceLevel.LOW;
    }

    /** Whether this device passes the app's device check: its measured level is above LOW. */
    public static boolean isAvailable() {
        // Reads the stored level, not a fresh detectDeviceLevel(), so it follows whatever was
        // saved.
        return !isLowSpec();
    }

    public static boolean isLowSpec() {
        return DeviceInfoPrefs.getInstance().getDeviceLevel() == DeviceLevel.LOW;
    }

    public static boolean isSangjiDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizuDevice() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Same test as isSangjiDevice.
     */
    public static boolean hasSangjiStorage() {
        return isSangjiDevice();
    }

    /**
     * Same test as isMeizuDevice.
     */
    public static boolean hasDcimStorage() {
        return isMeizuDevice();
    }
}
