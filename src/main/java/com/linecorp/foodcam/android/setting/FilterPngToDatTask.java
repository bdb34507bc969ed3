/*
 * Runs as a background task that mirrors FilterDatToPngTask: it scans the filter folder under
 * external storage and writes a .dat copy beside each .png through FileUtils.convert, then toasts
 * "completed" from onComplete.
 */
package com.linecorp.foodcam.android.setting;

import android.os.Environment;

import com.linecorp.foodcam.android.utils.ToastUtils;
import com.linecorp.haiio.android.R;

import java.io.File;

import unnamed.BackgroundTask;
import unnamed.FileUtils;

final class FilterPngToDatTask implements BackgroundTask {
    final FilterPngToDatListener listener;

    FilterPngToDatTask(FilterPngToDatListener filterPngToDatListener) {
        this.listener = filterPngToDatListener;
    }

    @Override // unnamed.BackgroundTask
    public final boolean process() throws Exception, Error {
        // Only direct children are scanned, with no recursion into subfolders. A missing folder has
        // nothing to convert.
        File[] files = new File(Environment.getExternalStorageDirectory().getPath() + "/filter").listFiles();
        for (File file : files != null ? files : new File[0]) {
            String absolutePath = file.getAbsolutePath();
            // The suffix test is case-sensitive, so "a.PNG" is not converted.
            if (absolutePath.endsWith(".png")) {
                // Every ".png" in the path is replaced: "/sdcard/filter/sun.png" becomes
                // "/sdcard/filter/sun.dat", while "b.png.png" becomes "b.dat.dat".
                FileUtils.convert(file, absolutePath.replace(".png", ".dat"));
            }
        }
        // The result is ignored by onComplete, which toasts in every case.
        return false;
    }

    @Override // unnamed.BackgroundTask
    public final void onComplete(boolean z, Exception exc) {
        ToastUtils.show("completed", R.drawable.detail_btn_close);
    }
}
