/*
 * Draws a centered row of page dots, one per item, with the current item in solid white and the
 * others in translucent white. setItemCount only stores the count and does not redraw, while
 * setCurrentItem calls invalidate, so set the count first for a change to show.
 */
package com.linecorp.foodcam.android.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtil;

public class CameraFilterInfoIndicator extends View {
    private int itemCount = 0;
    private int currentItem = 0;

    float dotRadius;
    float dotSpacing;
    float contentWidth = 0;

    Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraFilterInfoIndicator(Context context) {
        super(context);

        init();
    }

    public CameraFilterInfoIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public CameraFilterInfoIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        dotRadius = DisplayUtil.dpToPx(3);
        dotSpacing = DisplayUtil.dpToPx(6);

        activePaint.setColor(Color.WHITE);
        inactivePaint.setColor(0x55FFFFFF);
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    public void setCurrentItem(int item) {
        currentItem = item;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Row width is itemCount diameters plus itemCount-1 gaps; for three dots of radius r and
        // spacing s that is 6r + 2s, and the next line halves the leftover view width to center
        // the row.
        contentWidth = itemCount * dotRadius * 2 + (itemCount - 1) * dotSpacing;
        float itemOffsetX = (getWidth() - contentWidth) / 2;

        for (int i = 0; i < itemCount; i++) {
            float cx = itemOffsetX + dotRadius + (i * (dotRadius * 2 + dotSpacing));
            float cy = getHeight() / 2;

            // A currentItem outside 0..itemCount-1 leaves every dot drawn with the inactive paint.
            if (i == currentItem) {
                canvas.drawCircle(cx, cy, dotRadius, activePaint);
            } else {
                canvas.drawCircle(cx, cy, dotRadius, inactivePaint);
            }
        }
    }
}
