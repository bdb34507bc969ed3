package com.linecorp.foodcam.android.setting;

import com.linecorp.haiio.android.R;

/**
 * Save-location choices. code is the stable number used by fromCode, labelRes is the string
 * shown, and dirNameRes is the folder name, the same in every language.
 */
public enum SaveRoute {
    CAMERA(1, R.string.save_route_1, R.string.save_route_dir_1),
    FOODIE(2, R.string.save_route_2, R.string.save_route_dir_2),
    SANGJI(3, R.string.save_route_3, R.string.save_route_dir_3),
    DCIM(4, R.string.save_route_4, R.string.save_route_dir_4);
    
    /**
     * CAMERA is also the fallback in fromCode.
     */
    public static final SaveRoute DEFAULT = CAMERA;
    private int code;
    private int labelRes;
    private int dirNameRes;

    SaveRoute(int code, int labelRes, int dirNameRes) {
        this.code = code;
        this.labelRes = labelRes;
        this.dirNameRes = dirNameRes;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getLabelResId() {
        return this.labelRes;
    }

    public final int getDirNameResId() {
        return this.dirNameRes;
    }

    /**
     * Linear search over the four codes. Any code other than 1 to 4 yields CAMERA and never null.
     */
    public static SaveRoute fromCode(int code) {
        for (SaveRoute saveRoute : values()) {
            if (saveRoute.code == code) {
                return saveRoute;
            }
        }
        return CAMERA;
    }
}
