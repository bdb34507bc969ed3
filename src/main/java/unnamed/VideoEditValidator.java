/*
 * Checks, in order, that a video can be edited: it has a supported video track, it lasts at most
 * 60 seconds, at least 300 MB of storage is free, and any audio is in a supported format. The
 * first check that fails shows its own dialog and returns false, so at most one dialog appears.
 * checkFileExists is the check used when saving: it shows a save-failure dialog when a file is
 * missing.
 */
package unnamed;

import android.app.Activity;

import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import java.io.File;

public final class VideoEditValidator {
    public static boolean validateVideo(Activity activity, VideoInfo videoInfo) {
        boolean z;
        if (!videoInfo.hasVideoTrack() || !videoInfo.isVideoCodecSupported()) {
            new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_not_supported_video).setPositiveButton(R.string.common_ok, null).setCancelable(false).show();
            z = false;
        } else {
            z = true;
        }
        if (z) {
            long duration = videoInfo.getDuration();
            // An unknown duration of 0 or less skips this limit. The check uses whole seconds, so
            // 60999 ms passes and 61000 ms fails.
            if (duration > 0 && duration / 1000 > 60) {
                // Like the save-failure dialog, this one can be dismissed without pressing OK.
                new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_edit_duration).setPositiveButton(R.string.common_ok, null).setCancelable(true).show();
                z = false;
            }
            if (z) {
                if (StorageChecker.getAvailableSpaceMb() < 300.0f) {
                    new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_edit_no_storage).setPositiveButton(R.string.common_ok, null).setCancelable(false).show();
                    z = false;
                } else {
                    z = true;
                }
                if (z) {
                    // A video with no audio passes; audio only has to be supported when it is
                    // present.
                    if (!videoInfo.hasAudio() || videoInfo.isAudioSupported()) {
                        z = true;
                    } else {
                        new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_edit_not_supported_audio).setPositiveButton(R.string.common_ok, null).setCancelable(false).show();
                        z = false;
                    }
                    return z;
                }
            }
        }
        return z;
    }

    public static boolean checkFileExists(File file, Activity activity) {
        if (!file.exists()) {
            new AlertDialogBuilder(activity).setMessage(R.string.videoend_alert_video_save_fail).setPositiveButton(R.string.common_ok, null).setCancelable(true).show();
            return false;
        }
        return true;
    }
}
