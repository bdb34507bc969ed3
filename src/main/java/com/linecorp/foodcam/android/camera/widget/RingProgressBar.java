/*
 * Draws a translucent white track circle with a solid white arc over it, both with a 4 dp stroke.
 * setProgress clamps its value and redraws, and setBottomMargin shrinks the square that the ring
 * fits in.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class RingProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;
    private int bottomMargin;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DisplayUtil.dpToPx(4.0f);
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth(stroke);
        this.trackPaint.setColor(0x66ffffff);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(stroke);
        this.progressPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0; the arc never sweeps past one
        // full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Space kept free below the ring, in px. */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = this.trackPaint.getStrokeWidth() / 2.0f;
        // The ring fits a square of the smaller of width and height minus the margin: 120x140 with
        // margin 30 gives 110. Insetting by half the stroke keeps the stroke inside that square.
        float size = Math.min(getWidth(), getHeight() - this.bottomMargin);
        this.ring.set(half, half, size - half, size - half);
        canvas.drawArc(this.ring, 0, 360, false, this.trackPaint);
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees, to three o'clock.
        canvas.drawArc(this.ring, -90, 360 * this.progress / 100.0f, false, this.progressPaint);
    }
}
