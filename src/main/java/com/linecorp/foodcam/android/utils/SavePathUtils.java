package com.linecorp.foodcam.android.utils;

import com.linecorp.foodcam.android.setting.SaveRouteDirectories;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** New file paths for saved media, in the save folder chosen in settings. */
public final class SavePathUtils {
    private SavePathUtils() {
    }

    public static String createImagePath() {
        return newPath("", ".jpg");
    }

    /** The second (unfiltered original) picture of a shot. */
    public static String createSecondImagePath() {
        return newPath("_org", ".jpg");
    }

    public static String createVideoPath() {
        return newPath("", ".mp4");
    }

    /**
     * The file is not created here, so a name counts as taken only once something has written it.
     */
    private static synchronized String newPath(String suffix, String extension) {
        String base = SaveRouteDirectories.getSaveDirectory() + "/"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String path = base + suffix + extension;
        // Names change once a second; a clash puts a counter before the suffix: base_1.jpg,
        // base_2.jpg, or base_1_org.jpg.
        for (int i = 1; new java.io.File(path).exists(); i++) {
            path = base + "_" + i + suffix + extension;
        }
        return path;
    }
}
