/*
 * Image view that can erase equal bands from two opposite edges, as a fraction of its size. The
 * getter and setter pairs let a property animator drive the ratios. Each setter redraws the view,
 * and onDraw clears the bands in an offscreen layer. The bounds come from onSizeChanged, so
 * nothing is cleared before the first size is known.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PaddingAnimatableImageView extends AppCompatImageView {

    private Rect rect = new Rect();
    private RectF tempRectF = new RectF();
    private float paddingRatioH;
    /**
     * The vertical ratio wins: when both ratios are above 0, only the top and bottom bands are
     * cleared.
     */
    private float paddingRatioV;
    private Paint paint;

    public PaddingAnimatableImageView(Context context) {
        super(context);
        this.init();
    }

    public PaddingAnimatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    private void init() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // CLEAR makes the covered pixels fully transparent, rather than painting a color over
        // them.
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public PaddingAnimatableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.paddingRatioH > 0.0f || this.paddingRatioV > 0.0f) {
            // CLEAR runs inside a separate layer, so it erases only this image's pixels and not
            // anything drawn beneath the view.
            int layer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);

            if (this.paddingRatioV > 0.0f) {
                // For a 1000 px tall view and a ratio of 0.1, 100 px are cleared at the top and
                // 100 px at the bottom. A ratio of 0.5 clears the whole height.
                int paddingH = (int) (rect.height() * this.paddingRatioV);
                this.tempRectF.set(this.rect.left, this.rect.top, this.rect.right, this.rect.top + paddingH);
                canvas.drawRect(this.tempRectF, this.paint);
                this.tempRectF.set(this.rect.left, this.rect.bottom - paddingH, this.rect.right, this.rect.bottom);
                canvas.drawRect(this.tempRectF, this.paint);
            } else if (this.paddingRatioH > 0.0f) {
                int paddingW = (int) (rect.width() * this.paddingRatioH);
                this.tempRectF.set(this.rect.left, this.rect.top, this.rect.left + paddingW, this.rect.bottom);
                canvas.drawRect(this.tempRectF, this.paint);
                this.tempRectF.set(this.rect.right - paddingW, this.rect.top, this.rect.right, this.rect.bottom);
                canvas.drawRect(this.tempRectF, this.paint);
            }

            // Restoring the layer composites the image with its cleared bands back onto the
            // canvas.
            canvas.restoreToCount(layer);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the bounds used by onDraw in step with the view's size.
        this.rect.set(0, 0, w, h);
    }

    public float getPaddingRatioH() {
        return this.paddingRatioH;
    }

    public float getPaddingRatioV() {
        return this.paddingRatioV;
    }

    public void setPaddingRatioH(float ratioH) {
        this.paddingRatioH = ratioH;
        this.invalidate();
    }

    public void setPaddingRatioV(float ratioV) {
        this.paddingRatioV = ratioV;
        this.invalidate();
    }
}
