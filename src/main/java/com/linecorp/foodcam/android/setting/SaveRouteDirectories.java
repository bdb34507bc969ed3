/*
 * Resolves the folder where photos are saved and creates it. When the user has chosen a route, its
 * path is used. Otherwise a device check picks a default: on a Sangji device, whether the SANGJI
 * folder already exists, and on the other checked device kind, a stored flag. The default is
 * persisted before its path is built. getDirectoryPath maps each route to an external-storage path
 * and is shared with the picker list.
 */
package com.linecorp.foodcam.android.setting;

import android.os.Environment;

import com.linecorp.foodcam.android.FoodApplication;

import java.io.File;

import unnamed.SettingsManager;
import unnamed.ApplicationCheck;

public final class SaveRouteDirectories {
    public static String getSaveDirectory() {
        SaveRoute fromCode;
        File file;
        if (SettingsManager.getInstance().isSaveRouteSet()) {
            file = new File(getDirectoryPath(SettingsManager.getInstance().getSaveRoute()));
        } else {
            boolean z = false;
            if (ApplicationCheck.isSangjiDevice()) {
                // The SANGJI folder's existence is probed only while this check is not yet marked
                // done; later calls reuse the stored flag.
                if (!SettingsManager.getInstance().isMediaDirTypeChecked()) {
                    boolean exists = new File(getDirectoryPath(SaveRoute.SANGJI)).exists();
                    SettingsManager.getInstance().setMediaDirUnusual(exists);
                }
                z = SettingsManager.getInstance().isMediaDirUnusual();
            } else if (ApplicationCheck.isMeizuDevice()) {
                z = SettingsManager.getInstance().isSaveRouteMeizuCheckNeeded();
            }
            // Example: on a Sangji device whose SANGJI folder exists, z is true and SANGJI is
            // chosen; on the other checked device kind a true flag gives DCIM; otherwise CAMERA.
            if (z) {
                if (ApplicationCheck.isSangjiDevice()) {
                    fromCode = SaveRoute.SANGJI;
                } else {
                    fromCode = SaveRoute.DCIM;
                }
            } else {
                fromCode = SaveRoute.CAMERA;
            }
            // The chosen default is written back to settings, so the picker then shows it as
            // selected.
            SettingsManager.getInstance().setSaveRoute(fromCode);
            file = new File(getDirectoryPath(fromCode));
        }
        // mkdirs is a no-op for an existing folder, and its result is not checked, so the path is
        // returned even if creation failed.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Maps a route to an absolute folder path using the route's folder name. CAMERA and FOODIE
     * give DCIM/name, DCIM gives DCIM itself, and SANGJI gives storage-root/name.
     */
    public static String getDirectoryPath(SaveRoute saveRoute) {
        // For CAMERA and FOODIE the folder name becomes the subfolder. DCIM ignores it.
        String string = FoodApplication.getContext().getString(saveRoute.getDirNameResId());
        if (saveRoute != SaveRoute.CAMERA && saveRoute != SaveRoute.FOODIE) {
            return saveRoute == SaveRoute.DCIM ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() : Environment.getExternalStorageDirectory() + "/" + string;
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + string;
    }
}
