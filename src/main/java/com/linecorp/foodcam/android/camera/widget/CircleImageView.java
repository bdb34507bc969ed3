/*
 * Image view that draws its bitmap clipped to a circle. A centre-crop matrix is recomputed
 * whenever the bitmap or the view size changes. onDraw paints a circle into an offscreen layer,
 * then draws the bitmap with SRC_IN so that only pixels inside the circle remain.
 */
package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import unnamed.DisplayUtil;

public class CircleImageView extends AppCompatImageView {

    Paint bitmapPaint;                      // 用于绘制图片的画笔
    Paint circlePaint;                      // 用于绘制圆的画笔

    Rect bounds = new Rect();               // ImageView的外接矩形
    RectF layerBounds = new RectF();
    Matrix drawMatrix = new Matrix();

    Bitmap bitmap;                          // Bitmap对象

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化
    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        bitmapPaint.setColor(Color.RED);
        // SRC_IN keeps the source bitmap only where the destination, the circle already in the
        // layer, is opaque.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // The circle paint keeps the default opaque black, since only its coverage matters as a
        // mask.
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Left and top of both rectangles stay 0, so only the right and bottom edges track the new
        // size.
        bounds.right = w;
        bounds.bottom = h;

        layerBounds.right = w;
        layerBounds.bottom = h;

        DisplayUtil.setCenterCropMatrix(drawMatrix, bitmap, bounds);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The matrix uses bounds as they are at this call; onSizeChanged computes it again for new bounds.
        this.bitmap = bm;

        DisplayUtil.setCenterCropMatrix(drawMatrix, bitmap, bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(Color.TRANSPARENT);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // 绘制到外层矩形图层
        int saveLayer;
        // The offscreen layer makes SRC_IN composite against the circle alone rather than against
        // whatever was drawn beneath this view.
        saveLayer = canvas.saveLayer(layerBounds, null,
                Canvas.MATRIX_SAVE_FLAG
                        | Canvas.CLIP_SAVE_FLAG
                        | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                        | Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );

        // 先画圆作为遮罩, 图片以SRC_IN模式绘制, 只保留圆内部分
        canvas.drawCircle(bounds.right/2, bounds.bottom/2, bounds.width() / 2, circlePaint);

        canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);

        // Restoring to the saved count composites the layer back onto the canvas.
        canvas.restoreToCount(saveLayer);
    }
}
