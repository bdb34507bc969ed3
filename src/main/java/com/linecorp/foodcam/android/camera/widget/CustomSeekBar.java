package com.linecorp.foodcam.android.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.DisplayUtil;

/**
 * Seek bar that draws a text label above its thumb. The label text comes from the listener's
 * onUpdateLabel; the label shows while the bar is dragged, or when updateLabel asks for it.
 */
public class CustomSeekBar extends SeekBar {

    public interface OnChangeListener {
        void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CustomSeekBar seekBar);

        void onStopTrackingTouch(CustomSeekBar seekBar);

        void onUpdateLabel(CustomSeekBar seekBar, TextView label);
    }

    final TextView label;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeListener changeListener;
    private boolean tracking;
    private boolean labelShown;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not added to the view tree here; onDraw paints only its text with labelPaint, not the
        // TextView itself.
        label = new TextView(context);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(DisplayUtil.dpToPx(14f));
        // Room above the track for the label.
        setPadding(getPaddingLeft(), getPaddingTop() + DisplayUtil.dpToPx(20f), getPaddingRight(), getPaddingBottom());
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        // Only a CustomSeekBarChangeListener supplies label text. Any other listener leaves
        // changeListener null, so updateLabel then only redraws.
        changeListener = l instanceof CustomSeekBarChangeListener ? ((CustomSeekBarChangeListener) l).listener : null;
    }

    /** Refreshes the label text; show keeps it on screen even when the bar is not dragged. */
    public void updateLabel(boolean show) {
        labelShown = show;
        if (changeListener != null) {
            changeListener.onUpdateLabel(this, label);
        }
        invalidate();
    }

    /**
     * The label shows while this is true, whatever updateLabel was last given.
     */
    public void setTracking(boolean tracking) {
        this.tracking = tracking;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for an empty label or a missing thumb, or when neither a drag nor
        // updateLabel(true) asks for it.
        if ((tracking || labelShown) && getThumb() != null && label.getText().length() > 0) {
            Rect thumb = getThumb().getBounds();
            // Thumb bounds are relative to the padded track, so this applies the same
            // left-padding-minus-thumb-offset shift SeekBar uses for the thumb. The baseline sits
            // 6dp into the 20dp added above.
            canvas.drawText(label.getText().toString(), getPaddingLeft() + thumb.centerX() - getThumbOffset(),
                    getPaddingTop() - DisplayUtil.dpToPx(6f), labelPaint);
        }
    }
}
