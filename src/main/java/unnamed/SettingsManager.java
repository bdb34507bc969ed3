/*
 * Keeps the app settings in the preference_setting store. These cover capture options such as
 * location saving, silent mode, watermark, face smoothing, original save and grid, plus push
 * registration state, the first-launch permission flag, the save route and a media directory
 * check. Each value is cached in a field where null means not yet loaded. Getters read the store
 * once with a per-key default, and setters change the cache and then schedule the write on
 * BackgroundExecutor. setContext must run before any access, since every lookup uses appContext.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.setting.SaveRoute;

import java.util.Locale;

public final class SettingsManager {
    static Context appContext;
    private static SettingsManager instance = new SettingsManager();

    /**
     * Null in any of these fields means the stored value has not been loaded yet.
     */
    Boolean saveLocationInfo;
    Boolean silentMode;
    Boolean waterMark;
    Boolean faceSmooth;
    Boolean originalSave;
    Boolean cameraGrid;

    String firebaseToken;
    Boolean needToRegisterServer;
    Boolean pushNotificationUse;
    Boolean requestPermissionFirstLaunch;

    private SaveRoute saveRoute = null;
    private Boolean meizuCheckNeeded = null;
    private Boolean saveRouteSet = null;
    private MediaDirType mediaDirType = null;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    private SettingsManager() {
    }

    public final void setSaveLocationInfo(Boolean b) {
        this.saveLocationInfo = b;
        // The cache is updated first and the write is queued; isSaveLocationInfo defaults to true
        // when the key is absent.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "saveLocationInfo", b));
    }

    public final boolean isSaveLocationInfo() {
        if (this.saveLocationInfo == null) {
            this.saveLocationInfo = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("saveLocationInfo", true);
        }

        return this.saveLocationInfo;
    }

    public final void setSilentMode(Boolean b) {
        this.silentMode = b;
        // Silent mode is stored under the key silentMode2 by both the setter and the getter.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "silentMode2", b));
    }

    public final boolean isSilentMode() {
        if (this.silentMode == null) {
            this.silentMode = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("silentMode2", false);
        }

        return this.silentMode;
    }

    public final void setWaterMark(Boolean b) {
        this.waterMark = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "waterMark", b));
    }

    public final boolean isWaterMark() {
        if (this.waterMark == null) {
            SharedPreferences prefs = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
            // The default comes from RegionConfig.defaultWaterMark when no value is stored.
            boolean defaultValue = RegionConfig.defaultWaterMark;
            Locale.getDefault();
            boolean b = prefs.getBoolean("waterMark", defaultValue);
            this.waterMark = b;
        }

        return this.waterMark;
    }

    public final void setFaceSmooth(Boolean b) {
        this.faceSmooth = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "faceSmooth", b));
    }

    public final boolean isFaceSmooth() {
        if (this.faceSmooth == null) {
            // Defaults to true when absent, unlike originalSave and cameraGrid, which default to
            // false.
            this.faceSmooth = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("faceSmooth", true);
        }

        return this.faceSmooth;
    }

    public final void setOriginalSave(Boolean b) {
        this.originalSave = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "originalSave", b));
    }

    public final boolean isOriginalSave() {
        if (this.originalSave == null) {
            this.originalSave = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("originalSave", false);
        }

        return this.originalSave;
    }

    public final void setCameraGrid(Boolean b) {
        this.cameraGrid = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "cameraGrid", b));
    }

    public final boolean isCameraGrid() {
        if (this.cameraGrid == null) {
            this.cameraGrid = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("cameraGrid", false);
        }

        return this.cameraGrid;
    }

    public final void setFirebaseToken(String s) {
        this.firebaseToken = s;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "firebaseToken", s));
    }

    public final String getFirebaseToken() {
        if (this.firebaseToken == null) {
            this.firebaseToken = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getString("firebaseToken", "");
        }

        return this.firebaseToken;
    }

    public final void setNeedToRegisterServer(boolean b) {
        this.needToRegisterServer = b;
        // The setter and the getter both use the key needToRegisteServer, so renaming one without
        // the other loses the stored flag.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "needToRegisteServer", b));
    }

    public final boolean isNeedToRegisterServer() {
        if (this.needToRegisterServer == null) {
            // Defaults to true, as pushNotificationUse does.
            this.needToRegisterServer = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("needToRegisteServer", true);
        }

        return this.needToRegisterServer;
    }

    public final void setPushNotificationUse(boolean b) {
        this.pushNotificationUse = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "pushNotificationUse", b));
    }

    public final boolean isPushNotificationUse() {
        if (this.pushNotificationUse == null) {
            this.pushNotificationUse = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("pushNotificationUse", true);
        }

        return this.pushNotificationUse;
    }


    public final void resetRequestPermissionFirstLaunch(boolean b) {
        // Sets the cached flag to false, and PermissionFirstLaunchSaver then writes that field.
        // After this, isRequestPermissionFirstLaunch, which otherwise defaults to true, returns
        // false.
        this.requestPermissionFirstLaunch = false;
        BackgroundExecutor.execute(PermissionFirstLaunchSaver.create(this));
    }

    public final boolean isRequestPermissionFirstLaunch() {
        if (this.requestPermissionFirstLaunch == null) {
            this.requestPermissionFirstLaunch = appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean("requestPermissionFirstLaunch", true);
        }

        return this.requestPermissionFirstLaunch;
    }


    /**
     * Saved by code through PreferenceSaver, not by a dedicated saver task.
     */
    public final void setSaveRoute(SaveRoute route) {
        this.saveRoute = route;
        // Stored as the route's int code; getSaveRoute maps it back with fromCode and uses
        // DEFAULT's code when the key is absent.
        put("saveRoute", route.getCode());
    }

    public final SaveRoute getSaveRoute() {
        if (this.saveRoute == null) {
            this.saveRoute = SaveRoute.fromCode(get("saveRoute", SaveRoute.DEFAULT.getCode()));
        }

        return this.saveRoute;
    }

    public final boolean isSaveRouteMeizuCheckNeeded() {
        if (this.meizuCheckNeeded == null) {
            // Read through the boolean helper, which gives false when the key is absent.
            this.meizuCheckNeeded = get("isSaveRouteMeizuCheckNeeded", false);
        }

        return this.meizuCheckNeeded;
    }

    public final boolean isSaveRouteSet() {
        if (this.saveRouteSet == null) {
            this.saveRouteSet = get("isSaveRouteSet", false);
        }

        return this.saveRouteSet;
    }

    public final void markSaveRouteMeizuCheckDone() {
        // Updates both the isSaveRouteSet cache and its key, so isSaveRouteSet returns true
        // afterwards.
        this.saveRouteSet = true;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "isSaveRouteSet", true));
    }

    public final boolean isMediaDirTypeChecked() {
        // NOT_CHECKED means no result has been stored yet; NORMAL and UNUSUAL both count as
        // checked.
        return MediaDirType.NOT_CHECKED != this.getMediaDirType();
    }

    public final boolean isMediaDirUnusual() {
        return MediaDirType.UNUSUAL == this.getMediaDirType();
    }

    private MediaDirType getMediaDirType() {
        if (this.mediaDirType == null) {
            // Stored as an ordinal under vivoMediaDirType. An absent key gives NOT_CHECKED's
            // ordinal, 2, and fromOrdinal maps any unknown value, such as 7, to NOT_CHECKED.
            this.mediaDirType = MediaDirType.fromOrdinal(get("vivoMediaDirType", MediaDirType.NOT_CHECKED.ordinal()));
        }

        return this.mediaDirType;
    }

    /**
     * Static, but it updates the singleton's cache as well as the store, so the instance getters
     * see the result without reading the store again.
     */
    public static void setMediaDirUnusual(boolean unusual) {
        instance.mediaDirType = unusual ? MediaDirType.UNUSUAL : MediaDirType.NORMAL;
        put("vivoMediaDirType", (unusual ? MediaDirType.UNUSUAL : MediaDirType.NORMAL).ordinal());
    }


    /**
     * Queues an int write on BackgroundExecutor; callers keep their own cached field in step.
     */
    private static void put(String key, int value) {
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), key, value));
    }

    private static boolean get(String key, boolean value) {
        return appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE);
    }

    private static int get(String key, int value) {
        return appContext.getSharedPreferences("preference_setting", Context.MODE_PRIVATE).getInt(key, value);
    }

    /**
     * Ordinals are persisted, so the order NORMAL, UNUSUAL, NOT_CHECKED must stay fixed.
     */
    private enum MediaDirType {
        NORMAL,
        UNUSUAL,
        NOT_CHECKED;

        static MediaDirType fromOrdinal(int ordinal) {
            for (MediaDirType type : values()) {
                if (type.ordinal() == ordinal) {
                    return type;
                }
            }

            return NOT_CHECKED;
        }
    }

}
