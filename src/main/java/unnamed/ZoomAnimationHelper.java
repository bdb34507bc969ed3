package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.linecorp.foodcam.android.infra.model.Size;

/**
 * Zoom between a list thumbnail and the full screen: a full-screen, fit-centred image view is
 * scaled and moved so the image first covers the thumbnail rect, then animated to its own place.
 */
public final class ZoomAnimationHelper {
    static final long DURATION_MS = 300;

    /** The thumbnail rect in screen coordinates. */
    public Rect startRect;
    private float startScale = 1f;
    private float startX;
    private float startY;
    private float endScale = 1f;
    private float endX;
    private float endY;

    /** The bitmap's size fitted into the screen. */
    public Size calculateSize(Activity activity, int width, int height) {
        // The smaller ratio fits the whole bitmap on screen: 4000x3000 on 1080x1920 gives
        // min(0.27, 0.64) = 0.27, so 1080x810.
        float scale = Math.min(DeviceInfo.getScreenWidth() / (float) width, DeviceInfo.getScreenHeight() / (float) height);
        return new Size(Math.round(width * scale), Math.round(height * scale));
    }

    public void setStartBounds(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        // With no thumbnail rect the start is the whole screen, which for a fitting scale type
        // gives a start scale of about 1.
        Rect bounds = rect != null ? rect : screen();
        startScale = scaleInto(bitmap, bounds, scaleType);
        startX = bounds.exactCenterX();
        startY = bounds.exactCenterY();
    }

    /**
     * Unlike setStartBounds, rect must not be null here.
     */
    public void setEndBounds(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        endScale = scaleInto(bitmap, rect, scaleType);
        endX = rect.exactCenterX();
        endY = rect.exactCenterY();
    }

    /** Start to end (zoomIn) or back, after delayMs; taps wait while it runs. */
    public AnimatorSet createZoomAnimator(Activity activity, ImageView view, Size size, int delayMs, boolean zoomIn) {
        // The scales from scaleInto assume a fit-centred image, so the scale type is forced before
        // animating.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        float centerX = DeviceInfo.getScreenWidth() / 2f;
        float centerY = DeviceInfo.getScreenHeight() / 2f;
        float fromScale = zoomIn ? startScale : endScale;
        float toScale = zoomIn ? endScale : startScale;
        // Translations are offsets from the screen centre, where the full-screen view's image and
        // default pivot sit.
        float fromX = (zoomIn ? startX : endX) - centerX;
        float toX = (zoomIn ? endX : startX) - centerX;
        float fromY = (zoomIn ? startY : endY) - centerY;
        float toY = (zoomIn ? endY : startY) - centerY;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, fromScale, toScale),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY));
        set.setDuration(DURATION_MS);
        set.setStartDelay(delayMs);
        // Each begin is matched by an end; an animator cancelled while running still reaches
        // onAnimationEnd.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnimationChecker.begin();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationChecker.end();
            }
        });
        return set;
    }

    /** The scale of the fit-centred image that makes it cover (CENTER_CROP) or fit the rect. */
    private float scaleInto(Bitmap bitmap, Rect rect, ImageView.ScaleType scaleType) {
        // Example: a 4000x3000 bitmap fits as 1080x810; into a 200x200 thumbnail that gives scaleX
        // 0.185 and scaleY 0.247.
        Size fitted = calculateSize(null, bitmap.getWidth(), bitmap.getHeight());
        float scaleX = rect.width() / (float) fitted.width;
        float scaleY = rect.height() / (float) fitted.height;
        // Max covers the rect and lets the rest overflow, as CENTER_CROP does (0.247 in the
        // example); min keeps all of the image inside it (0.185).
        return scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    }

    private static Rect screen() {
        return new Rect(0, 0, DeviceInfo.getScreenWidth(), DeviceInfo.getScreenHeight());
    }
}
