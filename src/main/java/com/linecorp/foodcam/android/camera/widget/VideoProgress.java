/*
 * Fills a red rectangle from the left edge whose width is progress/max of the view's width. setMax
 * and setProgress clamp their values and redraw.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar along the preview's bottom edge that fills as a recording nears its maximum length.
 */
public class VideoProgress extends View {
    private final Paint paint = new Paint();
    private int max = 100;
    private int progress;

    public VideoProgress(Context context) {
        this(context, null);
    }

    public VideoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF3B30);
    }

    public void setMax(int max) {
        // Kept at 1 or more so onDraw never divides by zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped against max as it stands at this call, so 150 with max 100 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Progress 30 of max 120 on a 400 px wide view fills 100 px.
        canvas.drawRect(0, 0, getWidth() * (float) progress / max, getHeight(), paint);
    }
}
