/*
 * Draws the grid with a half-transparent white paint at least 1 px wide on each draw, and holds no
 * state besides that paint.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

/**
 * Rule-of-thirds guide over the preview: two vertical and two horizontal lines.
 */
public class TakeGridGuideView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TakeGridGuideView(Context context) {
        this(context, null);
    }

    public TakeGridGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
        paint.setStrokeWidth(Math.max(1, DisplayUtil.dpToPx(1f)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // i = 1 and i = 2 put the lines at one third and two thirds: a 900x600 view gets x = 300
        // and 600, and y = 200 and 400.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
        }
    }
}
