/*
 * Drives the camera's more menu, a panel of flash, blur, timer, grid and settings items backed by
 * a shared CameraModel. The constructor copies the saved blur type, timer mode and grid flag into
 * the model, subscribes a visibility observer to moreMenuVisible and wires one click listener per
 * item. Those listeners and the observer reach back into this panel's package-visible fields.
 * setController must follow construction before any flash or blur click, because those listeners
 * go through cameraController. The update methods each redraw one item from the model.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.FlashMode;
import com.linecorp.foodcam.android.camera.model.TimerMode;
import com.linecorp.foodcam.android.utils.dialog.AlertDialogBuilder;
import com.linecorp.haiio.android.R;

import unnamed.CameraPrefs;
import unnamed.BlurType;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.BlurInfo;
import unnamed.SettingsManager;
import unnamed.ViewUtils;

public final class MoreMenuPanel {
    /**
     * Camera session given to setController; null until then.
     */
    CameraSession cameraController;
    /**
     * Registered with the session's UI controller in setController.
     */
    private CameraButtonListener stateListener;
    final Activity activity;
    final CameraModel model;
    {
        // Instance initializers run before the constructor body, so the listener exists before any
        // item is wired.
        this.stateListener = new CameraModeListener(this);
    }
    final View rootView;

    public MoreMenuPanel(final Activity activity, final View rootView, final CameraModel cameraModel) {
        this.activity = activity;
        this.model = cameraModel;
        this.rootView = rootView;
        // The blur info object is fetched, its type overwritten from CameraPrefs, then written
        // back with setBlurInfo so the model holds the saved value.
        final BlurInfo effectSettings = this.model.getBlurInfo();
        effectSettings.blurType = CameraPrefs.getInstance().getBlurType();
        this.model.setBlurInfo(effectSettings);
        this.model.setTimerMode(CameraPrefs.getInstance().getTimerType());
        final boolean cameraGrid = SettingsManager.getInstance().isCameraGrid();
        this.model.gridEnabled.setValue(cameraGrid);
        // Every later change of moreMenuVisible shows or hides rootView through the observer.
        this.model.moreMenuVisible.observe().subscribe(MoreMenuVisibilityObserver.create(this));
        rootView.findViewById(R.id.take_more_flash).setOnClickListener(FlashClickListener.create(this));
        rootView.findViewById(R.id.take_more_blur).setOnClickListener(BlurClickListener.create(this));
        rootView.findViewById(R.id.take_more_timer).setOnClickListener(TimerClickListener.create(this));
        rootView.findViewById(R.id.take_more_grid).setOnClickListener(GridClickListener.create(this, this.model));
        rootView.findViewById(R.id.take_more_settings).setOnClickListener(SettingsClickListener.create(this));
    }

    public final void setController(final CameraSession cameraController) {
        this.cameraController = cameraController;
        // Each call adds stateListener to the given session's UI controller; nothing in this class
        // removes it.
        cameraController.getUiController().addListener(this.stateListener);
    }

    final void updateBlurItem() {
        final BlurInfo effectSettings = this.model.getBlurInfo();
        final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.take_more_blur_image);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.take_more_blur_text);
        final BlurType blurType = effectSettings.blurType;
        if (BlurType.OFF.equals(blurType)) {
            imageView.setImageResource(R.drawable.more_blur_off);
            // Integer.MAX_VALUE is 0x7FFFFFFF, white at about half alpha, used for an off item; -1
            // is 0xFFFFFFFF, opaque white, used for an on item. The flash and grid items use the
            // same pair.
            textView.setTextColor(Integer.MAX_VALUE);
            return;
        }
        imageView.setImageResource(R.drawable.more_blur_on);
        textView.setTextColor(-1);
    }

    final void updateFlashItem() {
        final FlashMode flashMode = this.model.getFlashMode();
        final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.take_more_flash_image);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.take_more_flash_text);
        // Only TORCH counts as on; any other flash mode shows the off icon.
        if (flashMode == FlashMode.TORCH) {
            imageView.setImageResource(R.drawable.more_flash_on);
            textView.setTextColor(-1);
            return;
        }
        imageView.setImageResource(R.drawable.more_flash_off);
        textView.setTextColor(Integer.MAX_VALUE);
    }

    final void updateGridItem() {
        final boolean booleanValue = this.model.gridEnabled.getValue();
        final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.take_more_grid_image);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.take_more_grid_text);
        if (booleanValue) {
            imageView.setImageResource(R.drawable.more_grid_on);
            textView.setTextColor(-1);
            return;
        }
        imageView.setImageResource(R.drawable.more_grid_off);
        textView.setTextColor(Integer.MAX_VALUE);
    }

    final void updateTimerItem() {
        // Reads through CameraModel's static getter, while TimerClickListener writes through the
        // model instance.
        final TimerMode timerMode = CameraModel.getTimerMode();
        final ImageView imageView = (ImageView)this.rootView.findViewById(R.id.take_more_timer_image);
        final TextView textView = (TextView)this.rootView.findViewById(R.id.take_more_timer_text);
        // Each TimerMode carries its own icon and text color, so no branching is needed here.
        imageView.setImageResource(timerMode.resourceId);
        textView.setTextColor(timerMode.textColor);
    }

    /** Refreshes the four menu items from the model. */
    final void updateControls() {
        updateFlashItem();
        updateBlurItem();
        updateTimerItem();
        updateGridItem();
    }

    final void showCameraError() {
        new AlertDialogBuilder(activity).setMessage(R.string.common_alert_notusecamera)
                .setPositiveButton(R.string.common_ok, null).show();
    }

    /** After a switch the flash item follows the new camera (a front camera has no torch). */
    static void refreshFlashItem(MoreMenuPanel view) {
        view.updateFlashItem();
    }

    /** The camera refused the torch: tells the user. */
    static void showFlashUnsupported(MoreMenuPanel view) {
        Toast.makeText(view.activity, R.string.take_more_flash_unsupported, Toast.LENGTH_SHORT).show();
    }

    public final void onPause() {
        // Closing through the model lets the observer react; the direct call below hides rootView
        // even if the model already held false.
        this.model.moreMenuVisible.setValue(false);
        ViewUtils.setVisibility(this.rootView, View.GONE, false);
    }
}
