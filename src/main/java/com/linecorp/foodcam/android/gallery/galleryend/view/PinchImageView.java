package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * An image page that zooms: pinch between 1x and 4x, double-tap to 2.5x at the tapped point,
 * drag or fling to pan while zoomed; a single tap is a click. The view itself is scaled and
 * moved, so the image stays fit-centred at 1x.
 */
public class PinchImageView extends ImageView {

    public interface OnScaleChangedListener {
        void onScaleChanged(PinchImageView view);
    }

    /** scaleState: zoomed in (drags and flings pan). */
    static final int STATE_ZOOMED = 0;
    /** scaleState: at 1x (a double tap zooms in). */
    static final int STATE_FIT = 1;
    /** scaleState: a pinch is going on. */
    static final int STATE_PINCHING = 2;
    static final float MAX_SCALE = 4f;
    static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Static, so these switches are shared by every PinchImageView; one call affects all pages.
     */
    private static boolean scaleEnabled = true;
    private static boolean gestureEnabled = true;

    View.OnClickListener clickListener;
    View.OnLongClickListener longClickListener;
    ValueAnimator scaleAnimator;
    int scaleState = STATE_FIT;
    private OnScaleChangedListener scaleListener;
    private boolean videoMode;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new PinchGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaleState = STATE_PINCHING;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor multiplies the current scale, and setScale clamps the result. For
                // example, 3.8 * 1.1 = 4.18 is clamped to 4.
                setScale(getCurrentScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // After a pinch, any scale above 1x counts as zoomed; exactly 1x returns to fit.
                scaleState = getCurrentScale() > 1f ? STATE_ZOOMED : STATE_FIT;
            }
        });
    }

    static void setScaleEnabled(Boolean enabled) {
        scaleEnabled = enabled;
    }

    static void setGestureEnabled(Boolean enabled) {
        gestureEnabled = enabled;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        scaleListener = listener;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept here instead of going to View. performClick calls it.
        clickListener = listener;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
    }

    /** A video page's still frame: taps go through, no zoom. */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public float getCurrentScale() {
        // scaleX stands for both axes, since setScale always sets X and Y to the same value.
        return getScaleX();
    }

    /** Shows a bitmap at once (null keeps what is shown), back at 1x after delayMs. */
    public void showImage(android.graphics.Bitmap bitmap, long delayMs) {
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        // The reset is posted even when the bitmap is null.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                resetScale();
            }
        }, delayMs);
    }

    public void resetScale() {
        setScale(1f, getWidth() / 2f, getHeight() / 2f);
        setTranslationX(0);
        setTranslationY(0);
        scaleState = STATE_FIT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A video still gets plain ImageView touch handling.
        if (videoMode) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        // Taps and drags are ignored while a pinch is in progress, so a pinch does not also pan or
        // double-tap.
        if (gestureEnabled && !scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed the pager must not take the drag.
        getParent().requestDisallowInterceptTouchEvent(getCurrentScale() > 1f);
        // Always consumes the event, so the detectors receive the whole gesture from ACTION_DOWN
        // on.
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    /** Pans a zoomed image by the fling's speed for a quarter second. */
    void fling(float velocityX, float velocityY) {
        if (getCurrentScale() > 1f) {
            // The pan is applied at once, not animated. A fling at 2000 px/s moves 500 px, clamped
            // by panBy.
            panBy(velocityX / 4f, velocityY / 4f);
        }
    }

    void panBy(float dx, float dy) {
        // Translation limit. A 1000 px wide view at 2x may move up to 1000 * (2 - 1) / 2 = 500 px
        // each way; at 1x the limit is 0.
        float maxX = getWidth() * (getCurrentScale() - 1f) / 2f;
        float maxY = getHeight() * (getCurrentScale() - 1f) / 2f;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    /** Zooms to DOUBLE_TAP_SCALE around the tapped point. */
    void doubleTap(final float x, final float y) {
        // Starts from the current scale, so from above 2.5x this zooms out to 2.5x.
        scaleAnimator = ValueAnimator.ofFloat(getCurrentScale(), DOUBLE_TAP_SCALE);
        scaleAnimator.setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScale((Float) animation.getAnimatedValue(), x, y);
            }
        });
        scaleAnimator.start();
        // Set when the animation starts, not when it ends.
        scaleState = STATE_ZOOMED;
    }

    private void setScale(float scale, float focusX, float focusY) {
        // Clamped to the range 1x to 4x, for example 0.8 becomes 1 and 5 becomes 4.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(scale);
        setScaleY(scale);
        // Back at 1x the offset is cleared, so the image sits centred again.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
        if (scaleListener != null) {
            scaleListener.onScaleChanged(this);
        }
    }
}
