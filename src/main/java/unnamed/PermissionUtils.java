package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

/** Tells the user a permission was denied and offers the app's system settings page. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permission; a refusal shows the denied dialog (finishOnDenied as there). */
    public static void requestPermission(final Activity activity, final String permission, final boolean finishOnDenied) {
        // The subscription is not kept, since it completes after the single answer.
        new PermissionRequester(activity).request(permission).subscribe(granted -> {
            if (!granted) {
                // Only a denial shows the dialog; a grant does nothing more.
                showDeniedDialog(activity, permission, finishOnDenied);
            }
        });
    }

    /** finishOnClose closes the activity when the dialog goes, for screens that cannot work without it. */
    public static void showDeniedDialog(final Activity activity, String permission, final boolean finishOnClose) {
        new AlertDialogBuilder(activity)
                .setMessage(activity.getString(R.string.permission_denied_message, permission.substring(permission.lastIndexOf('.') + 1)))
                .setPositiveButton(R.string.permission_open_settings, (dialog, which) -> {
                    // This opens the app's own details page, where the user can grant the
                    // permission by hand.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)));
                    // Both buttons finish the activity when finishOnClose is set; this one opens
                    // settings first.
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
