/*
 * Each debug switch is one boolean key in the private "debug_pref" preferences of the application
 * context: each getter reads its key with a false default, and each setter writes the same key
 * through apply(). The preferences object is looked up again on every call rather than held, and
 * the lazily created instance keeps no state of its own.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.FoodApplication;

/**
 * The debug screen's switches, kept in "debug_pref": save filter info, show nclick, show growthy,
 * watermark location/filter name/date, and camera filter control (the camera's effect tuning panel).
 */
public final class DebugSettings {
    private static DebugSettings instance;

    public static DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
        }
        return instance;
    }

    private DebugSettings() {
    }

    private static SharedPreferences prefs() {
        return FoodApplication.getContext().getSharedPreferences("debug_pref", Context.MODE_PRIVATE);
    }

    private static boolean get(String key) {
        // Each switch reads false until its setter has run once, so a fresh install starts with
        // every debug option off.
        return prefs().getBoolean(key, false);
    }

    private static void set(String key, boolean value) {
        // apply() updates the in-memory preferences at once, so the matching getter sees the new
        // value immediately, and writes to disk asynchronously.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Each getter and its setter must use the same key string; otherwise a setter would write a
     * key that its getter never reads.
     */
    public final boolean isSaveFilterInfo() {
        return get("saveFilterInfo");
    }

    public final boolean isShowNclick() {
        return get("showNclick");
    }

    public final boolean isShowGrowthy() {
        return get("showGrowthy");
    }

    public final boolean isWaterMarkLocation() {
        return get("waterMarkLocation");
    }

    public final boolean isWaterMarkFilterName() {
        return get("waterMarkFilterName");
    }

    public final boolean isWaterMarkDate() {
        return get("waterMarkDate");
    }

    public final boolean isCameraFilterCtrl() {
        return get("cameraFilterCtrl");
    }

    public final void setSaveFilterInfo(boolean on) {
        set("saveFilterInfo", on);
    }

    public final void setShowNclick(boolean on) {
        set("showNclick", on);
    }

    public final void setShowGrowthy(boolean on) {
        set("showGrowthy", on);
    }

    public final void setWaterMarkLocation(boolean on) {
        set("waterMarkLocation", on);
    }

    public final void setWaterMarkFilterName(boolean on) {
        set("waterMarkFilterName", on);
    }

    public final void setWaterMarkDate(boolean on) {
        set("waterMarkDate", on);
    }

    public final void setCameraFilterCtrl(boolean on) {
        set("cameraFilterCtrl", on);
    }
}
