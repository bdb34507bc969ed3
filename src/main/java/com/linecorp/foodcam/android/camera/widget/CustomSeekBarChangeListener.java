package com.linecorp.foodcam.android.camera.widget;

import android.widget.SeekBar;

/**
 * Passes a CustomSeekBar's changes on to its OnChangeListener. A drag that comes within range of
 * the snap point is pulled onto it.
 */
public class CustomSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final CustomSeekBar.OnChangeListener listener;
    /**
     * -1 turns snapping off, as does any negative point.
     */
    private int snapPoint = -1;
    private int snapRange;

    public CustomSeekBarChangeListener(CustomSeekBar.OnChangeListener listener) {
        this.listener = listener;
    }

    public void setSnapPoint(int point, int range) {
        snapPoint = point;
        snapRange = range;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags snap. The snapped setProgress comes back with fromUser false and passes
        // through. Example: point 50 and range 3 pull 47 to 53 onto 50, while 46 stays.
        if (fromUser && snapPoint >= 0 && progress != snapPoint && Math.abs(progress - snapPoint) <= snapRange) {
            // setProgress calls back here with the snapped value.
            seekBar.setProgress(snapPoint);
            return;
        }
        listener.onProgressChanged((CustomSeekBar) seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        listener.onStartTrackingTouch((CustomSeekBar) seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onStopTrackingTouch((CustomSeekBar) seekBar);
    }
}
