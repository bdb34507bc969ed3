package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Opens an SNS page in its app when the app is installed, else in the browser.
 */
public final class SnsLauncher {
    private SnsLauncher() {
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** appUrl goes to the app's package; webUrl is used without the app or when it can't open it. */
    public static void open(Activity activity, String packageName, String appUrl, String webUrl, String referrer) {
        if (isInstalled(activity, packageName)) {
            // An installed app that can't handle appUrl throws ActivityNotFoundException, which is
            // caught below to fall back to webUrl.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)).setPackage(packageName);
                // A null referrer adds no extra.
                if (referrer != null) {
                    intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
                }
                activity.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // falls through to the browser
            }
        }
        // Not caught here: with nothing to handle webUrl, ActivityNotFoundException reaches the
        // caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
    }

    /** The fb:// address when the Facebook app is installed, else the web address. */
    public static String facebookUrl(Context context, String appUrl, String webUrl) {
        // Checks only that the app is installed, not that it can open appUrl.
        return isInstalled(context, SnsApp.FACEBOOK.packageName) ? appUrl : webUrl;
    }
}
