/*
 * Builds a debug panel whose seek bars write filter intensity, sharpen, unsharpen and blur values
 * into static LuxSettings fields, while three config buttons choose which group of controls is
 * visible. Each control gets a small listener class that holds a back-reference to the panel and
 * reads its package-visible fields. The most recently constructed panel is kept in a static field
 * so refreshDebugValues can print the current settings into its text view. A controller set later
 * receives a state listener that resizes the panel on crop-mode changes.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.haiio.android.R;

import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.LuxSettings;
import unnamed.Logger;
import unnamed.LoggerFactory;

public final class CameraEffectPanel {
    private static final Logger LOG = LoggerFactory.DEFAULT;

    private Activity activity;

    private CameraSession controller;

    /**
     * Registered with the UI controller only in setController; until then crop-mode changes do not
     * reach the panel.
     */
    private CameraButtonListener stateListener = new EffectPanelStateListener(this);

    CameraModel cameraModel;

    /**
     * Its layout height is rewritten by EffectPanelStateListener when the crop mode changes.
     */
    public View rootView;

    /**
     * Posted once on the debug text view, 1000 ms after construction.
     */
    Runnable hideTask = new DebugRefreshRunnable(this);

    TextView debugInfoText;

    /**
     * Flipped by IntensityConfigClickListener on each click; true means the intensity bar is
     * showing.
     */
    boolean intensityVisible = false;

    boolean sharpenVisible = false;

    boolean blurVisible = false;

    SeekBar intensitySeekBar;

    SeekBar sharpenSeekBar;

    SeekBar unsharpenSeekBar;

    /// blur
    SeekBar blurSeekBar1;

    SeekBar blurSeekBar2;

    SeekBar blurSeekBar3;

    Button blurLens1Button;

    Button blurLens2Button;

    Button blurGaussianButton;

    Button intensityConfigButton;

    Button sharpenConfigButton;

    Button blurConfigButton;

    /**
     * The root view must contain every id looked up below, since the returned views are used
     * without null checks.
     */
    public CameraEffectPanel(Activity activity, View rootView, CameraModel cameraModel) {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.rootView = rootView;
        // Replaces any earlier panel, so refreshDebugValues writes only to the newest one.
        current = this;
        this.rootView.setVisibility(View.VISIBLE);
        debugInfoText = (TextView) this.rootView.findViewById(R.id.debug_info_text);

        {
            blurLens1Button = (Button) this.rootView.findViewById(R.id.blur_lens1);
            blurLens1Button.setOnClickListener(new BlurOnClickListener(this));
            blurLens2Button = (Button) this.rootView.findViewById(R.id.blur_lens2);
            blurLens2Button.setOnClickListener(new AltBlurOnClickListener(this));
            blurGaussianButton = (Button) this.rootView.findViewById(R.id.blur_gausian);
            blurGaussianButton.setOnClickListener(new BlurOffClickListener(this));
            blurSeekBar1 = (SeekBar) this.rootView.findViewById(R.id.blur_seekbar_1);
            // All three blur bars span 0 to 100 and keep the SeekBar's initial progress, as none
            // is set.
            blurSeekBar1.setMax(100);
            blurSeekBar1.setOnSeekBarChangeListener(new PrimaryBlurSeekBarListener(this));
            blurSeekBar2 = (SeekBar) this.rootView.findViewById(R.id.blur_seekbar_2);
            blurSeekBar2.setMax(100);
            blurSeekBar2.setOnSeekBarChangeListener(new SecondaryBlurSeekBarListener(this));
            blurSeekBar3 = (SeekBar) this.rootView.findViewById(R.id.blur_seekbar_3);
            blurSeekBar3.setMax(100);
            blurSeekBar3.setOnSeekBarChangeListener(new TertiaryBlurSeekBarListener(this));

        }

        {
            intensitySeekBar = (SeekBar) this.rootView.findViewById(R.id.intensity_seekbar);
            intensitySeekBar.setMax(100);
            intensitySeekBar.setProgress(100);
            intensitySeekBar.setOnSeekBarChangeListener(new DebugStrengthSeekBarListener(this));
            // The progress values below are set before their listeners are attached, so no
            // callback fires for them; these assignments set the matching values directly. Sharpen
            // 100 maps to 100 / 100 - 1 = 0, and unsharpen 400 maps to 400 / 100 - 4 = 0.
            LuxSettings.sharpen = 0.0f;
            LuxSettings.unsharpen = 0.0f;
        }

        {
            sharpenSeekBar = (SeekBar) this.rootView.findViewById(R.id.sharpen_seekbar);
            // Range 0 to 200 maps to -1.0 to +1.0 in SharpenSeekBarListener.
            sharpenSeekBar.setMax(200);
            sharpenSeekBar.setProgress(100);
            sharpenSeekBar.setOnSeekBarChangeListener(new SharpenSeekBarListener(this));

            unsharpenSeekBar = (SeekBar) this.rootView.findViewById(R.id.unsharpen_seekbar);
            // Range 0 to 800 maps to -4.0 to +4.0 in UnsharpenSeekBarListener.
            unsharpenSeekBar.setMax(800);
            unsharpenSeekBar.setProgress(400);
            unsharpenSeekBar.setOnSeekBarChangeListener(new UnsharpenSeekBarListener(this));
        }

        {
            intensityConfigButton = (Button) this.rootView.findViewById(R.id.intensity_config_btn);
            intensityConfigButton.setOnClickListener(new IntensityConfigClickListener(this));
            sharpenConfigButton = (Button) this.rootView.findViewById(R.id.sharpen_config_btn);

            sharpenConfigButton.setOnClickListener(new SharpenConfigClickListener(this));
            blurConfigButton = (Button) this.rootView.findViewById(R.id.blur_config_btn);
            blurConfigButton.setOnClickListener(new BlurPanelToggleListener(this));
        }
        debugInfoText.postDelayed(hideTask, 1000);

    }

    public static void clearState() {
    }

    /** The panel on screen, whose text refreshDebugValues updates. */
    private static CameraEffectPanel current;

    /** Shows the current effect values in the debug text. */
    static void refreshDebugValues() {
        if (current != null) {
            // Locale.US keeps a dot as decimal separator whatever the device locale; nothing
            // happens until a panel has been constructed.
            current.debugInfoText.setText(String.format(java.util.Locale.US,
                    "strength %.2f  sharpen %.2f  unsharpen %.2f\nblur %.2f / %.2f / %.2f",
                    LuxSettings.filterIntensity, LuxSettings.sharpen, LuxSettings.unsharpen,
                    LuxSettings.primaryBlur, LuxSettings.secondaryBlur, LuxSettings.tertiaryBlur));
        }
    }

    /** Hides every tool's controls, so a config button shows only its own. */
    static void hideAllControls(CameraEffectPanel panel) {
        // Each call skips a null view.
        setViewHidden(panel.blurLens1Button, View.GONE);
        setViewHidden(panel.blurLens2Button, View.GONE);
        setViewHidden(panel.blurGaussianButton, View.GONE);
        setViewHidden(panel.blurSeekBar1, View.GONE);
        setViewHidden(panel.blurSeekBar2, View.GONE);
        setViewHidden(panel.blurSeekBar3, View.GONE);
        setViewHidden(panel.intensitySeekBar, View.GONE);
        setViewHidden(panel.sharpenSeekBar, View.GONE);
        setViewHidden(panel.unsharpenSeekBar, View.GONE);
    }

    /** Clears the red mark of every config button. */
    static void clearConfigButtonMarks(CameraEffectPanel panel) {
        // Transparent is the unmarked state; IntensityConfigClickListener marks an active button
        // with opaque red.
        panel.intensityConfigButton.setBackgroundColor(Color.TRANSPARENT);
        panel.sharpenConfigButton.setBackgroundColor(Color.TRANSPARENT);
        panel.blurConfigButton.setBackgroundColor(Color.TRANSPARENT);
    }

    public final void setController(CameraSession controller) {
        this.controller = controller;
        // Needs a non-null controller; the panel's stateListener is added to its UI controller on
        // each call.
        this.controller.getUiController().addListener(stateListener);
    }

    static void setViewHidden(View view, int hidden) {
        // Any non-null view ends up GONE; null is ignored.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
