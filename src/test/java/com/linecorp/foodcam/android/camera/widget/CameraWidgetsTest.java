/*
 * Exercises two control rules in isolation: the seek-bar listener's snap to a set progress value,
 * and the click handler's rejection of a repeat within 300 ms.
 */
package com.linecorp.foodcam.android.camera.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TextView;

import com.linecorp.foodcam.android.utils.ClickHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Rules the camera controls rest on: the slider's snap point and the buttons' double-tap guard. */
@RunWith(RobolectricTestRunner.class)
public class CameraWidgetsTest {

    @Test
    public void dragNearTheSnapPointLandsOnIt() {
        CustomSeekBar bar = new CustomSeekBar(Robolectric.buildActivity(Activity.class).setup().get());
        bar.setMax(40);
        final List<Integer> heard = new ArrayList<>();
        CustomSeekBarChangeListener listener = new CustomSeekBarChangeListener(new CustomSeekBar.OnChangeListener() {
            public void onProgressChanged(CustomSeekBar seekBar, int progress, boolean fromUser) {
                heard.add(progress);
            }
            public void onStartTrackingTouch(CustomSeekBar seekBar) {
            }
            public void onStopTrackingTouch(CustomSeekBar seekBar) {
            }
            public void onUpdateLabel(CustomSeekBar seekBar, TextView label) {
            }
        });
        // Snap point 20 with a range of 1: the report of 21 comes out as 20, while 23 lies outside
        // the range and passes through as 23, so the listener hears exactly two values.
        listener.setSnapPoint(20, 1);
        bar.setOnSeekBarChangeListener(listener);
        // The listener is called directly rather than through a drag, so the bar's own touch
        // handling plays no part.
        listener.onProgressChanged(bar, 21, true);
        listener.onProgressChanged(bar, 23, true);
        assertEquals(20, heard.get(0).intValue());
        assertEquals(23, heard.get(heard.size() - 1).intValue());
        assertEquals(2, heard.size());
    }

    @Test
    public void secondTapWithin300msIsDropped() {
        final int[] runs = {0};
        ClickHandler.handle(() -> runs[0]++);
        ClickHandler.handle(() -> runs[0]++);
        assertEquals(1, runs[0]);
        // After a 300 ms pause the guard lets the third call through, which brings the count to 2.
        SystemClock.sleep(300);
        ClickHandler.handle(() -> runs[0]++);
        assertEquals(2, runs[0]);
    }
}
