/*
 * Holds the camera screen's persisted choices in the preference_camera store: camera id, aspect
 * ratio, blur, timer, selected filter and its item type, filter strengths, new-mark badges and the
 * geo mark switch. Most values are cached in fields where null means not yet read. Getters load
 * from the store on first use. Setters update the cache at once and pass the write to
 * BackgroundExecutor, either through PreferenceSaver or through saver tasks, some of which read
 * this object's fields when they run. setContext must be called first, because every store lookup
 * goes through appContext.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.TimerMode;
import com.linecorp.foodcam.android.infra.model.FilterDefaults;

import java.util.HashSet;

public final class CameraPrefs {
    /**
     * Set by setContext; every getter, setter and saver task dereferences it.
     */
    static Context appContext;
    /**
     * Created eagerly; the private constructor keeps this the only instance, and the saver tasks
     * read its fields.
     */
    private static CameraPrefs instance = new CameraPrefs();
    Integer cameraId;
    CropMode aspectRatio;
    BlurType blurType;
    TimerMode timerType;
    FoodFilters.FilterType filter;
    /**
     * Copy of the stored id set, changed in place by add and remove and then passed whole to
     * PreferenceSaver.
     */
    HashSet<String> newMarkFilterIds;
    Boolean filterButtonNewMark;
    Boolean geoMarkOff;
    FilterItem.ItemType filterModelType;

    public static void setContext(Context context) {
        appContext = context;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("preference_camera", 0);
    }

    public static CameraPrefs getInstance() {
        return instance;
    }

    private CameraPrefs() {
    }

    public final void setCameraId(int i) {
        this.cameraId = i;
        // The cache is set before the write is queued, so getCameraId returns the new id at once;
        // it returns 0 when nothing is stored.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "cameraId", i));
    }

    public final int getCameraId() {
        if (this.cameraId == null) {
            this.cameraId = CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("cameraId", 0);
        }

        return this.cameraId;
    }

    public final void setAspectRatio(CropMode mode) {
        this.aspectRatio = mode;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "aspectRatio", mode.id));
    }

    public final CropMode getAspectRatio() {
        if (this.aspectRatio == null) {
            // Stored as the mode's id and mapped back with fromId; when the key is absent, the
            // TREE_TO_FOUR id is used.
            this.aspectRatio = CropMode.fromId(CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("aspectRatio", CropMode.TREE_TO_FOUR.id));
        }

        return this.aspectRatio;
    }

    /** Whether front-camera shots are kept mirrored. */
    public final void saveMirror(boolean mirrored) {
        // Not cached: apply() writes straight to the store, and isMirrored reads it on every call,
        // defaulting to false.
        prefs().edit().putBoolean("mirror", mirrored).apply();
    }

    public final boolean isMirrored() {
        return prefs().getBoolean("mirror", false);
    }

    public final void setBlurType(BlurType type) {
        this.blurType = type;
        BackgroundExecutor.execute(BlurTypeSaver.create(this));
    }

    public final BlurType getBlurType() {
        if (this.blurType == null) {
            this.blurType = BlurType.OFF;
            // Stored as the enum ordinal. The loop keeps OFF unless an entry's ordinal matches, so
            // a value such as 99 gives OFF. Reordering BlurType changes what stored values mean.
            int storedOrdinal = CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("blurType", 0);
            BlurType[] types = BlurType.values();
            int length = types.length;

            for (int i = 0; i < length; ++i) {
                BlurType type = types[i];
                if (type.ordinal() == storedOrdinal) {
                    this.blurType = type;
                }
            }
        }

        return this.blurType;
    }

    public final void setTimerType(TimerMode mode) {
        this.timerType = mode;
        BackgroundExecutor.execute(TimerTypeSaver.create(this));
    }

    public final TimerMode getTimerType() {
        if (this.timerType == null) {
            this.timerType = TimerMode.OFF;
            // Timer modes are stored by id rather than by ordinal, and OFF is kept when no id
            // matches.
            int storedId = CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("timerType", 0);
            TimerMode[] modes = TimerMode.values();
            int length = modes.length;

            for (int i = 0; i < length; ++i) {
                TimerMode mode = modes[i];
                if (mode.id == storedId) {
                    this.timerType = mode;
                }
            }
        }

        return this.timerType;
    }

    public final void setFilter(FilterItem action) {
        this.filter = action.filter;
        // Filter id and item type are written by two separate queued tasks, under selectedFilter
        // and selectedFilterModelType.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "selectedFilter", this.filter.id));
        this.filterModelType = action.type;
        BackgroundExecutor.execute(new FilterModelTypeSaver(this, this.filterModelType));
    }

    public final FoodFilters.FilterType getFilter() {
        if (this.filter == null) {
            this.filter = FoodFilters.FilterType.fromId(CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("selectedFilter", FilterDefaults.defaultFilter.id));
        }
        return this.filter;
    }

    public final FilterItem.ItemType getFilterModelType() {
        if (this.filterModelType == null) {
            // The stored ordinal indexes values() directly, so it must be in range; when the key
            // is absent, the Filter ordinal is used.
            int ordinal = CameraPrefs.appContext.getSharedPreferences("preference_camera", 0).getInt("selectedFilterModelType", FilterItem.ItemType.Filter.ordinal());
            this.filterModelType = FilterItem.ItemType.values()[ordinal];
        }

        return this.filterModelType;
    }

    public final void saveFilterPowerAsync(final FoodFilters.FilterType filter) {
        // FilterPowerSaver reads power and frontPower from the filter when it runs, so changes
        // made before then are included.
        BackgroundExecutor.execute(new FilterPowerSaver(this, filter));
    }

    public static void loadFilterPower(final FoodFilters.FilterType filter) {
        SharedPreferences prefs = appContext.getSharedPreferences("preference_camera", 0);
        // Keys are filterPower_ or filterPower_front_ followed by the filter id, for example
        // filterPower_12 for id 12. The filter's current values are the defaults, so a filter with
        // nothing saved keeps them.
        filter.power = prefs.getFloat("filterPower_" + filter.id, filter.power);
        filter.frontPower = prefs.getFloat("filterPower_front_" + filter.id, filter.frontPower);
    }

    public final void setFilterManageNewMark(boolean b) {
        // Not cached; isFilterManageNewMark reads the store on each call and defaults to false.
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "filterManageNewMark", b));
    }

    public static boolean isFilterManageNewMark() {
        return appContext.getSharedPreferences("preference_camera", 0).getBoolean("filterManageNewMark", false);
    }

    public final void addNewMarkFilter(FoodFilters.FilterType filter) {
        if (this.newMarkFilterIds == null) {
            this.newMarkFilterIds = this.getNewMarkFilterIds();
        }

        // Ids are kept as decimal strings, so 7 becomes "7". Adding an id that is already present
        // leaves the set unchanged but still queues a write.
        this.newMarkFilterIds.add(String.format("%d", new Object[]{Integer.valueOf(filter.id)}));
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "filterNewMarkList", this.newMarkFilterIds));
    }

    public final void removeNewMarkFilter(FilterItem action) {
        if (this.newMarkFilterIds == null) {
            this.newMarkFilterIds = this.getNewMarkFilterIds();
        }

        // Removing an id that is not in the set changes nothing; the whole set is written again
        // either way.
        this.newMarkFilterIds.remove(String.format("%d", new Object[]{Integer.valueOf(action.filter.id)}));
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "filterNewMarkList", this.newMarkFilterIds));
    }

    public final HashSet<String> getNewMarkFilterIds() {
        if (this.newMarkFilterIds == null) {
            // Copied into a new HashSet so that later add and remove calls change only this copy,
            // not the set object the store returned.
            this.newMarkFilterIds = new HashSet<String>(appContext.getSharedPreferences("preference_camera", 0).getStringSet("filterNewMarkList", new HashSet<String>()));
        }

        return this.newMarkFilterIds;
    }

    public final void setFilterButtonNewMark(boolean b) {
        // The cache is set first and the write is queued; the getter defaults to false, as
        // isGeoMarkOff does.
        this.filterButtonNewMark = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "filterButtonNewMark", b));

    }

    public final boolean isFilterButtonNewMark() {
        if (this.filterButtonNewMark == null) {
            this.filterButtonNewMark = appContext.getSharedPreferences("preference_camera", 0).getBoolean("filterButtonNewMark", false);
        }

        return this.filterButtonNewMark;
    }

    public final void setGeoMarkOff(boolean b) {
        this.geoMarkOff = b;
        BackgroundExecutor.execute(new PreferenceSaver(prefs(), "geoMarkOff", b));
    }

    public final boolean isGeoMarkOff() {
        if (this.geoMarkOff == null) {
            this.geoMarkOff = appContext.getSharedPreferences("preference_camera", 0).getBoolean("geoMarkOff", false);
        }

        return this.geoMarkOff;
    }
}
