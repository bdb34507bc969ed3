/*
 * Caches facts about the device's capabilities, backed by the deviceInfo_pref store: maximum
 * texture size, device level, and the useImageReader flag along with whether it was checked.
 * Getters load each field on first use, treating null as not loaded, and setters update the field
 * and then schedule a background write. A change to the maximum texture size also triggers
 * MaxTextureSizeSaver to detect the device level again. That saver then calls setDeviceLevel,
 * which reports the level to Analytics.
 */
package unnamed;

import android.content.Context;

public final class DeviceInfoPrefs {
    static Context appContext;
    /**
     * Created on the first getInstance call.
     */
    private static DeviceInfoPrefs instance;

    Integer maxTextureSize;
    ApplicationCheck.DeviceLevel deviceLevel;

    Boolean useImageReader;
    Boolean checkedUsingImageReader;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static DeviceInfoPrefs getInstance() {
        if (instance == null) {
            instance = new DeviceInfoPrefs();
        }

        return instance;
    }

    private DeviceInfoPrefs() {
    }

    public final void setMaxTextureSize(int size) {
        // Compares with the current value before overwriting it; getMaxTextureSize first loads the
        // stored or default size. Example: stored 4096 and new 8192 give true, so the saver
        // detects the device level again. Setting 4096 again gives false.
        boolean saveLevel = (size != this.getMaxTextureSize());
        this.maxTextureSize = size;
        BackgroundExecutor.execute(new MaxTextureSizeSaver(this, saveLevel));
    }

    public final int getMaxTextureSize() {
        if (this.maxTextureSize == null) {
            // The key maxTexuterSize is spelled the same way in MaxTextureSizeSaver, and both must
            // match.
            this.maxTextureSize = appContext.getSharedPreferences("deviceInfo_pref", 0).getInt("maxTexuterSize", ApplicationCheck.defaultMaxTextureSize);
        }

        return this.maxTextureSize;
    }

    public final void setDeviceLevel(ApplicationCheck.DeviceLevel level) {
        this.deviceLevel = level;
        // Analytics receives the new level synchronously, before the write is queued.
        Analytics.setDeviceLevel(level);
        BackgroundExecutor.execute(new PreferenceSaver(appContext.getSharedPreferences("deviceInfo_pref", 0), "deviceLevel", level.level));
    }

    public final ApplicationCheck.DeviceLevel getDeviceLevel() {
        if (this.deviceLevel == null) {
            // Level id 1 is used when nothing is stored, mapped through fromId.
            int level = appContext.getSharedPreferences("deviceInfo_pref", 0).getInt("deviceLevel", 1);
            this.deviceLevel = ApplicationCheck.DeviceLevel.fromId(level);
        }

        return this.deviceLevel;
    }

    public final void setUseImageReader(boolean b) {
        this.useImageReader = b;
        // Also marks the check as done; ImageReaderSaver writes both flags in one edit.
        this.checkedUsingImageReader = true;
        BackgroundExecutor.execute(ImageReaderSaver.create(this));
    }

    public final boolean isUseImageReader() {
        if (this.useImageReader == null) {
            this.useImageReader = appContext.getSharedPreferences("deviceInfo_pref", 0).getBoolean("useImageReader", false);
        }

        return this.useImageReader;
    }

    public final boolean isCheckedUsingImageReader() {
        if (this.checkedUsingImageReader == null) {
            this.checkedUsingImageReader = appContext.getSharedPreferences("deviceInfo_pref", 0).getBoolean("checkedUsingImageReader", false);
        }

        return this.checkedUsingImageReader;
    }
}
