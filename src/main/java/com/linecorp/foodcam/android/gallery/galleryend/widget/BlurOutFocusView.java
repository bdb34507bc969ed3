package com.linecorp.foodcam.android.gallery.galleryend.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import unnamed.BlurInfo;
import unnamed.EditCallbacks;
import unnamed.EditModel;
import unnamed.BlurType;
import unnamed.DisplayUtil;

/**
 * Shows where the out-of-focus blur keeps the picture sharp: a ring (CIRCLE) or a band (LINEAR)
 * around the centre, a fifth of the width out, as the blur filter places it. Nothing is drawn
 * while the blur is OFF or the focus guide is off.
 */
public class BlurOutFocusView extends View {
    /**
     * A fraction of the view width. On a 1080 px wide view the ring radius is 216 px and the band
     * is 432 px tall.
     */
    static final float FOCUS_RADIUS = 0.2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BlurInfo blurParam;
    private boolean focusEnabled;
    private boolean focusVisible;

    public BlurOutFocusView(Context context) {
        this(context, null);
    }

    public BlurOutFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // White at alpha 0xCC, so the guide stays partly see-through over the photo.
        paint.setColor(0xCCFFFFFF);
        paint.setStrokeWidth(DisplayUtil.dpToPx(2f));
    }

    /** null hides the guide. */
    public void setBlurParam(BlurInfo blurParam) {
        this.blurParam = blurParam;
        invalidate();
    }

    /** touchEnabled: the user may move the sharp area (photo edit); visible: the guide shows. */
    public void setFocusEnabled(boolean touchEnabled, boolean visible) {
        // Fades in only when the guide goes from hidden to visible; hiding is immediate.
        if (visible && !focusVisible) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(200);
            startAnimation(fade);
        }
        focusEnabled = touchEnabled;
        focusVisible = visible;
        invalidate();
    }

    public boolean isFocusShown() {
        return focusVisible && blurParam != null && blurParam.blurType != BlurType.OFF;
    }

    public void refreshBlur() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isFocusShown()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius comes from the width for both shapes, so the LINEAR band's height also
        // follows the width.
        float r = getWidth() * FOCUS_RADIUS;
        if (blurParam.blurType == BlurType.CIRCLE) {
            canvas.drawCircle(cx, cy, r, paint);
        } else {
            canvas.drawLine(0, cy - r, getWidth(), cy - r, paint);
            canvas.drawLine(0, cy + r, getWidth(), cy + r, paint);
        }
    }

    // Photo edit (edit area): in blur mode the view takes the touches inside its touch rect.
    private Rect touchRect;

    public void setTouchRect(Rect touchRect) {
        this.touchRect = touchRect;
    }

    /** The ring follows the edit's blur. */
    public void setupMC(EditModel model, EditCallbacks callbacks) {
        // Keeps the blur state object the model gives at this moment; refreshBlur redraws from
        // that same object.
        setBlurParam(model.getBlurState());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch for the views below. Only touches inside touchRect are
        // taken, and only while touch is enabled. Coordinates are view-local and truncated to int.
        return focusEnabled && touchRect != null && touchRect.contains((int) event.getX(), (int) event.getY());
    }
}
