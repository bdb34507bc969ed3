package unnamed;

import android.app.Activity;

/** Picks how an item is sent to a share target app. */
public class ShareHandlerFactory {

    public interface ShareHandler {
        void share(Activity activity, MediaItem item, SnsApp app);
    }

    /** Every target app takes a plain ACTION_SEND with the item's stream. */
    public static ShareHandler getHandler(SnsApp app) {
        // app is not read; every target gets the same handler.
        return ShareHandlers.SEND;
    }
}
