package com.linecorp.foodcam.android.infra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * Seek bar whose zero is in the middle: with setMax(m) its effective progress runs from -m to m.
 */
public class CenterSeekBar extends PopupSeekBar {

    public interface OnSeekBarListener {
        View createPopupView(Context context);

        void updatePopupView(CenterSeekBar seekBar, View view);

        void onProgressChanged(CenterSeekBar seekBar);

        void onTrackingStopped();
    }

    private int center;

    public CenterSeekBar(Context context) {
        super(context);
    }

    public CenterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public synchronized void setMax(int max) {
        center = max;
        super.setMax(max * 2);
    }

    public int getEffectiveProgress() {
        return getProgress() - center;
    }

    public void setEffectiveProgress(int progress) {
        setProgress(progress + center);
    }

    public void setOnSeekBarChangeListener(final OnSeekBarListener l) {
        setOnSeekBarChangeListener(new OnPopupSeekBarChangeListener() {
            @Override
            public View createPopupView(Context context) {
                return l.createPopupView(context);
            }

            @Override
            public void updatePopupView(View view, PopupSeekBar seekBar) {
                l.updatePopupView(CenterSeekBar.this, view);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(CenterSeekBar.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onTrackingStopped();
            }
        });
    }
}
