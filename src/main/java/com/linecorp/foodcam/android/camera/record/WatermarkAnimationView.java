/*
 * Draws an animated watermark in the view's bottom-right corner, one cell at a time from a sprite
 * bitmap. setWatermark picks the sprite and a scale relative to a 720 px video width, and onLayout
 * sizes the corner bounds. setDuration decides when the animation starts or whether only the last
 * frame shows. The AnimationTimer supplies the clock, and each animated draw schedules the next
 * one 30 ms later.
 */
package com.linecorp.foodcam.android.camera.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.linecorp.foodcam.android.camera.record.model.WatermarkType;

import unnamed.WatermarkBitmapLoader;

public class WatermarkAnimationView extends View {

    /**
     * Clock for animated drawing; onDraw reads it whenever showStatic is false, so it must be set
     * before such a draw.
     */
    private AnimationTimer timer;

    private WatermarkType watermark = WatermarkType.NONE;
    private boolean showStatic;

    private RectF bounds = new RectF();

    private final int frameDelayMs = 30;

    private Paint paint = new Paint();
    private Bitmap watermarkBitmap;
    private Matrix matrix;

    private float scale = 1.0f;

    private long animationStart;

    public WatermarkAnimationView(Context context) {
        super(context);
        init();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WatermarkAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode()) {
            String warning = "Watermark Animation View";

            Paint paint = new Paint();
            paint.setTextSize(30);
            paint.setColor(Color.BLACK);

            canvas.drawColor(Color.parseColor("#80FFFFFF"));
            canvas.drawText(warning, 15, 45, paint);
        }

        if (watermark == WatermarkType.NONE) {
            return;
        }

        canvas.save();

        if (showStatic) {
            matrix = watermark.getLastFrameMatrix(scale);
        } else {
            // Elapsed time is measured from animationStart: with a 5000 ms duration (start 3000)
            // and a timer at 3500, this gives 500 ms, frame 15.
            long elapsedTime = timer.getElapsedTime() - animationStart;

            // 워터마크 시작 시간보다 카메라 촬영 시간이 짧을 경우
            if (elapsedTime < 0) {
                postInvalidateDelayed(frameDelayMs);
                canvas.restore();
                return;
            }

            matrix = watermark.getFrameMatrix(elapsedTime, scale);
        }

        // 워터마크 영역 계산
        matrix.postTranslate(bounds.left, bounds.top);

        // The matrix already moves the chosen cell to the corner of bounds; clipping to bounds
        // hides the rest of the sprite sheet.
        canvas.clipRect(bounds);
        canvas.drawBitmap(watermarkBitmap, matrix, paint);

        // 애니메이션 중이면 다음 프레임 예약
        if (!showStatic) {
            postInvalidateDelayed(frameDelayMs);
        }
        canvas.restore();
    }

    // 카메라 녹화 duration
    public void setDuration(long duration) {
        // Recordings under 2000 ms show only the last frame; longer ones start the animation 2000
        // ms before the end, so 5000 gives a start at 3000.
        if (duration - 2000 < 0) {
            showStatic = true;
        } else {
            animationStart = duration - 2000;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (watermark != WatermarkType.NONE) {
            // 캔버스 사이즈 계산
            float bitmapWidth = watermark.getWidth() * scale;
            float bitmapHeight = watermark.getHeight() * scale;

            // Padding is the full leftover width and height, so the cell sits flush against the
            // right and bottom edges.
            float padding_x = getWidth() - bitmapWidth;
            float padding_y = getHeight() - bitmapHeight;

            bounds.set(padding_x, padding_y, padding_x + bitmapWidth, padding_y + bitmapHeight);
        }
    }

    public void setWatermark(WatermarkType watermark, float videoWidth) {
        this.watermark = watermark;
        // 기준 사이즈는 720
        scale = videoWidth / 720.0f;

        watermarkBitmap = WatermarkBitmapLoader.load(watermark);

        // requestLayout makes onLayout recompute bounds for the new scale before the next draw.
        requestLayout();
        invalidate();
    }

    // 타이머 설정
    public void setOnAnimationTimer(AnimationTimer timer) {
        this.timer = timer;
    }

    public interface AnimationTimer {

        long getElapsedTime();

        AnimationTimer NO_OP_TIMER = new NoOpAnimationTimer();
    }

}
