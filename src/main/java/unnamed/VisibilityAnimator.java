package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Shows or hides a view by sliding it up or down by its own height (or fading it), setting the
 * visibility at once; the listener hears the animation, or its end at once when not animated.
 */
public final class VisibilityAnimator {

    public enum Direction { TO_UP, TO_DOWN }

    static final long DEFAULT_MS = 300;

    private VisibilityAnimator() {
    }

    public static void setVisibility(View view, int visibility, boolean animated, Direction direction,
            Animation.AnimationListener listener) {
        setVisibility(view, visibility, animated, direction, listener, DEFAULT_MS);
    }

    /** Shown views slide in moving in direction; hidden views slide out moving in direction. */
    public static void setVisibility(View view, int visibility, boolean animated, Direction direction,
            Animation.AnimationListener listener, long durationMs) {
        boolean showing = visibility == View.VISIBLE;
        // Offsets are in view heights. For TO_UP, a shown view rises from 1 below to 0 and a
        // hidden view rises from 0 to 1 above. TO_DOWN mirrors this.
        float sign = direction == Direction.TO_UP ? -1f : 1f;
        Animation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, showing ? -sign : 0f, Animation.RELATIVE_TO_SELF, showing ? 0f : sign);
        run(view, visibility, animated, slide, listener, durationMs);
    }

    public static void fade(View view, int visibility, boolean animated, long durationMs) {
        boolean showing = visibility == View.VISIBLE;
        // Fades pass no listener.
        run(view, visibility, animated, new AlphaAnimation(showing ? 0f : 1f, showing ? 1f : 0f), null, durationMs);
    }

    private static void run(View view, int visibility, boolean animated, Animation animation,
            Animation.AnimationListener listener, long durationMs) {
        view.clearAnimation();
        // Set at once, so getVisibility reports the new state while the animation is still
        // running.
        view.setVisibility(visibility);
        if (!animated) {
            if (listener != null) {
                // Calls without animation still get onAnimationEnd, with a null animation.
                listener.onAnimationEnd(null);
            }
            return;
        }
        animation.setDuration(durationMs);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
