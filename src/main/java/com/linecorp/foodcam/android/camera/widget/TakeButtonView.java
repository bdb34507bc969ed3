/*
 * onDraw paints the outer ring, a disc in the mode's colour scaled by innerScale and, in RECORDING
 * status, a red arc over the ring whose length comes from the timer fields. Callers set mode,
 * status and timer, and each of these setters invalidates the view. While it is recording with a
 * positive span, the view keeps asking for frames so the arc advances. The lock only filters
 * clicks and does not change the drawing.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * The shutter button: a white ring around a white (photo) or red (video) disc. While recording
 * the ring grows and a red arc runs round it over the timer's span. A locked button ignores
 * clicks.
 */
public class TakeButtonView extends View {

    public enum Mode { PHOTO, VIDEO }

    public enum Status { NORMAL, RECORDING }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private Mode mode = Mode.PHOTO;
    private Status status = Status.NORMAL;
    /**
     * When true, performClick and performLongClick return false without calling super, so no
     * listener runs.
     */
    private boolean takingLocked;
    private long timerStart;
    private long timerSpan;
    private long timerOffset;
    private float innerScale = 1f;

    public TakeButtonView(Context context) {
        this(context, null);
    }

    public TakeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setTakingLocked(boolean locked) {
        takingLocked = locked;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    /** The recording arc is full spanMs after startRealtime; offsetMs is time already recorded. */
    public void setTimer(long startRealtime, long spanMs, long offsetMs) {
        timerStart = startRealtime;
        timerSpan = spanMs;
        timerOffset = offsetMs;
        invalidate();
    }

    /** Scales the whole button to scale and the inner disc to innerScale. */
    public void animateScale(float scale, float innerScale, long durationMs) {
        // innerScale takes effect at the next redraw without animation; only the view's own scale
        // is animated.
        this.innerScale = innerScale;
        animate().scaleX(scale).scaleY(scale).setDuration(durationMs).start();
        invalidate();
    }

    public void resetScale(int durationMs) {
        animateScale(1f, 1f, durationMs);
    }

    @Override
    public boolean performClick() {
        return !takingLocked && super.performClick();
    }

    @Override
    public boolean performLongClick() {
        return !takingLocked && super.performLongClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = DisplayUtil.dpToPx(4f);
        // The radius leaves one stroke width of room inside half the view, so the centred 4 dp
        // stroke stays inside the view.
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mode == Mode.PHOTO ? 0xFFFFFFFF : 0xFFFF3B30);
        // The disc sits two strokes inside the ring: with radius 40 px and stroke 4 px it is 32 px
        // at innerScale 1 and 16 px at 0.5.
        canvas.drawCircle(cx, cy, (radius - stroke * 2) * innerScale, paint);
        if (status == Status.RECORDING && timerSpan > 0) {
            // Fraction done is (now - start + offset) / span, capped at 1. Start 10000 ms, now
            // 13000, offset 2000 and span 10000 give 0.5, a half circle.
            float done = Math.min(1f, (SystemClock.elapsedRealtime() - timerStart + timerOffset) / (float) timerSpan);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xFFFF3B30);
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(arcBounds, -90, 360 * done, false, paint);
            // Asks for the next frame so the arc keeps moving; the requests stop once status
            // leaves RECORDING or the span is 0.
            postInvalidateOnAnimation();
        }
    }
}
