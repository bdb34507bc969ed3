package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * View visibility changes, optionally with a short fade.
 */
public final class ViewUtils {
    static final long FADE_MS = 200;

    private ViewUtils() {
    }

    /** Sets visibility at once; animated fades the view in or out over 200 ms. */
    public static void setVisibility(View view, int visibility, boolean animated) {
        // Null views and an unchanged visibility are ignored, so no fade is replayed.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        boolean showing = visibility == View.VISIBLE;
        // A running fade is cancelled. The visibility changes at once, and the fade only affects
        // drawing.
        view.clearAnimation();
        view.setVisibility(visibility);
        if (animated) {
            AlphaAnimation fade = new AlphaAnimation(showing ? 0f : 1f, showing ? 1f : 0f);
            fade.setDuration(FADE_MS);
            view.startAnimation(fade);
        }
    }
}
