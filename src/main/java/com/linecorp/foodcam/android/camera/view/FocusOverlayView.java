/*
 * Shows the tap-to-focus indicator and converts the tap into a focus rectangle in a -1000 to 1000
 * space centered on the preview. showFocus resets state, positions the image, starts the start
 * animation and posts the fade task. The start animation's end begins blinking, and the fade's end
 * calls clear(). Listeners share pendingFlags: each animation adds its key on start, and clear()
 * empties the set so end callbacks of superseded animations return without acting.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.haiio.android.R;

import java.util.HashSet;

import unnamed.Logger;
import unnamed.LoggerFactory;

public final class FocusOverlayView {
    protected static final Logger LOG = LoggerFactory.DEFAULT;

    private final Activity activity;

    private final CameraModel cameraModel;

    private View focusLayout;

    private Rect focusRect;

    private Rect defaultFocusRect;
    /**
     * Both fields refer to the same view; lastFocusImage is the one FocusFadeRunnable fades.
     */
    ImageView focusImage;
    ImageView lastFocusImage;
    //포커스 중첩으로 인해 애니메이션 문제가 있어서 이를 일정 부분 해결하고자 추가
    HashSet<String> pendingFlags = new HashSet<String>();

    public FocusOverlayView(Activity activity, View rootView, CameraModel cameraModel) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        focusLayout = rootView.findViewById(R.id.take_camera_focus_layout);

        focusImage = (ImageView) rootView.findViewById(R.id.take_camera_focus_image_view);
        focusImage.setVisibility(View.INVISIBLE);
        lastFocusImage = focusImage;
    }

    public final Rect getFocusRect() {
        return focusRect;
    }

    /**
     * 기본 포커스 영역 (화면 중앙, 한 번 계산 후 재사용)
     */
    public final Rect getDefaultFocusRect() {
        // Computed once from the layout size at the first call and reused, so later layout changes
        // do not update it.
        if (defaultFocusRect != null) {
            return defaultFocusRect;
        }

        int x = focusLayout.getWidth() / 2;
        int y = focusLayout.getHeight() / 2;

        defaultFocusRect =
                computeFocusRect(100, 100, 1.0f, new Point(x, y),
                        focusLayout.getWidth(), focusLayout.getHeight());

        return defaultFocusRect;
    }

    /**
     * 다른 포커스가 호출된 경우 애니메이션을 막기 위함
     */
    final boolean consumeFlag(String key) {
        // Returns true when the key was absent, meaning clear() ran since the animation started;
        // the key is removed either way.
        boolean shouldNotConsume = !pendingFlags.contains(key);
        pendingFlags.remove(key);
        return shouldNotConsume;
    }

    public final void showFocus(Point point) {
        // Stops earlier animations, blink and fade callbacks before drawing the new indicator.
        clear();

        focusRect = null;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        //포커스 변경시 초기화 해야 하기 때문에
        lp.setMargins(0, 0, 0, 0);
        // -1 is RelativeLayout.TRUE; centered placement stays when focus areas are unsupported,
        // and focusRect then remains null.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        if (cameraModel.isFocusAreaSupported()) {
            if (point == null) {
                int x = focusLayout.getWidth() / 2;
                int y = focusLayout.getHeight() / 2;
                point = new Point(x, y);
            }

            final View imageView = this.focusImage;
            int width = imageView.getLayoutParams().width;
            int height = imageView.getLayoutParams().height;
            int clientWidth = this.focusLayout.getWidth();
            int clientHeight = this.focusLayout.getHeight();
            // Keeps the image inside the layout: a 100 px image tapped at x 20 gets left =
            // clamp(-30, 0, width - 100) = 0.
            int left = clamp(point.x - width / 2, 0, clientWidth - width);
            int top = clamp(point.y - height / 2, 0, clientHeight - height);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.setMargins(left, top, 0, 0);
            // 0 removes the centering rule so the margins position the image.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            imageView.setLayoutParams(params);

            this.focusRect =
                    computeFocusRect(this.focusImage.getLayoutParams().width,
                            this.focusImage.getLayoutParams().height, 1.0f, point,
                            this.focusLayout.getWidth(), this.focusLayout.getHeight());
        }

        focusImage.setImageResource(R.drawable.take_image_focus);
        focusImage.setVisibility(View.VISIBLE);

        final Animation ani = AnimationUtils.loadAnimation(activity, R.anim.focusing_started);
        focusImage.startAnimation(ani);
        ani.setAnimationListener(new FocusStartAnimationListener(this));

        focusImage.removeCallbacks(blinkTask);
        focusImage.setAlpha(255);
        focusImage.removeCallbacks(fadeOutTask);
        // The fade task runs at 1000 ms, and its own 1000 ms offset plus 500 ms duration leaves
        // the image transparent about 2500 ms after the tap.
        focusImage.postDelayed(fadeOutTask, 1000);
        lastFocusImage = focusImage;

        focusImage.setImageResource(R.drawable.take_image_focus);
    }

    public final void clear() {
        // Flags are emptied before clearAnimation, so any end callback arriving afterwards finds
        // its key gone and does nothing.
        pendingFlags.clear();

        lastFocusImage = focusImage;

        focusImage.clearAnimation();
        focusImage.setAlpha(255);
        focusImage.removeCallbacks(fadeOutTask);
        focusImage.removeCallbacks(blinkTask);
        focusImage.setVisibility(View.INVISIBLE);
    }

    private static Rect computeFocusRect(int width, int height, float zoomRatio, Point point,
                                         int clientWidth, int clientHeight) {
        int focusWidth = (int) (width * 1.0f);
        int focusHeight = (int) (height * 1.0f);

        int focusSize = focusWidth;
        int left = clamp(point.x - focusSize / 2, 0, clientWidth - focusSize);
        int top = clamp(point.y - focusHeight / 2, 0, clientHeight - focusHeight);

        Matrix matrix = new Matrix();
        // The matrix maps focus space to view pixels: rotate by 90, scale 2000 units to the view
        // size, then move the origin to the view center. Its inverse maps the view rectangle back,
        // so a 1080 x 1440 view with a 100 px box at 490..590 by 670..770 gives about -69, -93,
        // 69, 93.
        matrix.postScale(clientWidth / 2000f, clientHeight / 2000f);
        matrix.postTranslate(clientWidth / 2f, clientHeight / 2f);
        matrix.preRotate(90);

        RectF focusReact = new RectF(left, top, left + focusWidth, top + focusHeight);

        Matrix rMatrix = new Matrix();
        matrix.invert(rMatrix);
        rMatrix.mapRect(focusReact);

        Rect result = new Rect();
        focusReact.round(result);
        return result;
    }

    private static int clamp(int x, int min, int max) {
        // If max is below min, as when the layout is smaller than the box, the result is min.
        return Math.max(Math.min(x, max), min);
    }

    private Runnable fadeOutTask = new FocusFadeRunnable(this);

    int alpha = 0xFF;
    /**
     * With alpha at 255, the first blink step gives 223.
     */
    int alphaStep = -32;

    Runnable blinkTask = new BlinkRunnable(this);
}
