package unnamed;

import android.app.Activity;
import android.view.WindowManager;

import com.linecorp.foodcam.android.camera.model.CameraModel;

/** Keeps the screen on from the start of a shot until the camera is ready for the next one. */
public final class CameraStarter {
    private CameraStarter() {
    }

    public static void prepare(Activity activity, CameraModel model, CameraSession session) {
        // The flag stays on until start() clears it, so the screen cannot dim between these two
        // calls.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void start(Activity activity, CameraModel model, CameraSession session) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Records which app the photo end's current item goes to. */
    public static void onShareSelected(EditModel model, ShareType type) {
        // With no current item this logs "null" and does not throw.
        LoggerFactory.GALLERY.info("share " + type + ": " + (model.getCurrentItem() == null ? null : model.getCurrentItem().uri));
    }
}
