/*
 * Holds SEND, which sends the item's uri and MIME type straight to the chosen app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/** The share handlers and the factory that picks among them. */
public final class ShareHandlers {
    public static final ShareHandlerFactory factory = new ShareHandlerFactory();

    /** ACTION_SEND of the item's uri, addressed to the app's package. */
    static final ShareHandlerFactory.ShareHandler SEND = new ShareHandlerFactory.ShareHandler() {
        @Override
        public void share(Activity activity, MediaItem item, SnsApp app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(item.getMediaType());
            intent.putExtra(Intent.EXTRA_STREAM, item.uri);
            // Without this grant the receiving app could not read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The intent is restricted to that one app. If that app is missing, startActivity
            // throws ActivityNotFoundException, which is only logged, so the tap does nothing
            // visible.
            intent.setPackage(app.packageName);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LoggerFactory.GALLERY.error("share target missing: " + app.packageName, e);
            }
        }
    };

    private ShareHandlers() {
    }
}
