package unnamed;

import android.os.Handler;
import android.os.Looper;

/** The session's main-thread handler (focus timeouts). */
final class SessionHandler extends Handler {
    final CameraSession session;

    SessionHandler(CameraSession session) {
        // Bound to the main looper, whichever thread creates it.
        super(Looper.getMainLooper());
        this.session = session;
    }
}
