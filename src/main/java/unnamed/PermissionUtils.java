package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

/** Tells the user a permission was denied and offers the app's system settings page. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** finishOnClose closes the activity when the dialog goes, for screens that cannot work without it. */
    public static void showDeniedDialog(final Activity activity, String permission, final boolean finishOnClose) {
        new AlertDialogBuilder(activity)
                .setMessage(activity.getString(R.string.permission_denied_message, permission.substring(permission.lastIndexOf('.') + 1)))
                .setPositiveButton(R.string.permission_open_settings, (dialog, which) -> {
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.common_cancel, (dialog, which) -> {
                    if (finishOnClose) {
                        activity.finish();
                    }
                })
                .show();
    }
}
