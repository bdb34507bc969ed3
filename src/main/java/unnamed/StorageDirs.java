package unnamed;

import com.linecorp.foodcam.android.utils.StorageUtils;

import java.io.File;

/** Working folders under the app's storage folder. */
public final class StorageDirs {

    private StorageDirs() {
    }

    /** Folder for intermediate files of a video export; made on first use. */
    public static File getTempDir() {
        File dir = new File(StorageUtils.getStorageDir(), "temp");
        // mkdirs also creates missing parent folders; its result is not checked.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
