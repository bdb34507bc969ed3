/*
 * Owns the overlay views of the camera preview screen. The constructor looks each one up in the
 * container once, then wires the brightness and zoom controls and the model's zoom and grid
 * streams. Package-private fields are shared state that CameraEventListener and the small runnable
 * and listener classes read and write directly. setController must run before onResume or onPause,
 * since both use the controller, and it is where the event and touch listeners are registered.
 * Auto-hide of the zoom and brightness bars, the delayed loading indicator and the shutter flash
 * all work by posting runnables to views and removing them again.
 */
package com.linecorp.foodcam.android.camera.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.FlashMode;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBar;
import com.linecorp.foodcam.android.camera.widget.CustomSeekBarChangeListener;
import com.linecorp.foodcam.android.camera.widget.TakeGridGuideView;
import com.linecorp.foodcam.android.camera.widget.VideoProgress;
import com.linecorp.foodcam.android.gallery.galleryend.widget.BlurOutFocusView;
import com.linecorp.haiio.android.R;

import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.LoggerFactory;
import unnamed.DeviceInfo;
import unnamed.SettingsManager;
import unnamed.VisibilityAnimator;

public final class PreviewOverlayView
{
    private static final Logger LOG = LoggerFactory.CAMERA;

    public ViewGroup container;
    View loadingLayout;
    ImageView loadingProgress;
    GLSurfaceRenderer surfaceRenderer;

    View hideRegionTop;
    View hideRegionBottom;
    CustomSeekBar brightnessSeekBar;
    CameraSession controller;
    View zoomLayout;
    SeekBar zoomSeekBar;
    private ImageView zoomUpButton;

    private ImageView zoomDownButton;
    View filterNameItem;
    TextView filterNameText;
    TextView filterNameExplainText;
    VideoProgress videoProgress;
    TextView timerText;
    BlurOutFocusView blurView;
    View shutterEffectView;
    TakeGridGuideView gridGuideView;
    View topGradationView;

    private PreviewTouchListener touchListener;
    Activity activity;
    /**
     * A single listener instance, so removeListener in onPause and addListener in onResume act on
     * the same object.
     */
    private CameraButtonListener controllerListener = new CameraEventListener(this);
    CameraModel cameraModel;
    /**
     * The delayed runnables are kept as fields because removeCallbacks only cancels the exact
     * instance that was posted.
     */
    Runnable hideZoomRunnable = new HideZoomRunnable(this);
    private Runnable showLoadingRunnable = new TakeProgressAnimStarter(this);
    Runnable hideBrightnessRunnable = new HideBrightnessRunnable(this);

    public PreviewOverlayView(Activity activity, ViewGroup container, CameraModel cameraModel)
    {
        this.activity = activity;
        this.cameraModel = cameraModel;
        this.container = container;
        this.loadingLayout = container.findViewById(R.id.take_camera_loading_layout);
        this.loadingProgress = (ImageView) container.findViewById(R.id.take_camera_loading_progress);
        this.surfaceRenderer = (GLSurfaceRenderer) container.findViewById(R.id.take_camera_surface_view);

        this.surfaceRenderer.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        this.surfaceRenderer.setVisibility(View.VISIBLE);
        // In WHEN_DIRTY mode the view draws only on requestRender, so this request draws one first
        // frame.
        this.surfaceRenderer.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.surfaceRenderer.requestRender();

        this.hideRegionTop = this.container.findViewById(R.id.one_to_one_hide_region_top);
        this.hideRegionBottom = this.container.findViewById(R.id.one_to_one_hide_region_bottom);

        int hideHeight = CameraModel.getHideRegionHeight();
        // TYPE_C stacks both bands at the bottom: the top gets 0 and the bottom twice the height.
        // Other types give each band one height, so the total masked height is the same.
        if (PreviewType.resolveType() == PreviewType.TYPE_C)
        {
            this.hideRegionTop.getLayoutParams().height = 0;
            this.hideRegionBottom.getLayoutParams().height = hideHeight * 2;
        }
        else
        {
            this.hideRegionTop.getLayoutParams().height = hideHeight;
            this.hideRegionBottom.getLayoutParams().height = hideHeight;
        }

        // brightness -1.0 .. 1.0 is mapped onto seek bar progress 0 .. 40
        this.brightnessSeekBar = (CustomSeekBar) container.findViewById(R.id.take_camera_brightness_seekbar);
        this.brightnessSeekBar.setMax(40);
        // This inverts BrightnessSeekListener's mapping. Brightness 0.5 gives (int)(0.5 * 10 * 2)
        // + 20 = 30, and the int cast truncates toward zero.
        int progress = (int) (this.cameraModel.brightness * 10.0f * 2.0f) + 20;
        this.brightnessSeekBar.setProgress(progress, false);
        this.brightnessSeekBar.updateLabel(false);
        BrightnessSeekListener brightnessListener = new BrightnessSeekListener(this);
        CustomSeekBarChangeListener seekListener = new CustomSeekBarChangeListener(brightnessListener);
        // The snap point sits at progress 20, the zero-brightness position.
        seekListener.setSnapPoint(20, 1);
        this.brightnessSeekBar.setOnSeekBarChangeListener(seekListener);

        this.zoomLayout = container.findViewById(R.id.take_camera_zoom_layout);
        // Only TYPE_C lifts the zoom bar above the control bar.
        if (PreviewType.TYPE_C == PreviewType.resolveType()) {
            FrameLayout.LayoutParams zoomLayoutParams = (FrameLayout.LayoutParams) this.zoomLayout.getLayoutParams();
            zoomLayoutParams.bottomMargin = PreviewType.getControlBarHeight();
        }
        this.zoomSeekBar = (SeekBar) container.findViewById(R.id.take_camera_zoom_seekbar);
        ZoomSeekListener zoomListener = new ZoomSeekListener(this);
        this.zoomSeekBar.setOnSeekBarChangeListener(zoomListener);
        this.zoomUpButton = (ImageView) container.findViewById(R.id.take_camera_zoom_up);
        this.zoomUpButton.setOnClickListener(ZoomUpClickListener.of(this));
        this.zoomDownButton = (ImageView) container.findViewById(R.id.take_camera_zoom_down);
        this.zoomDownButton.setOnClickListener(ZoomDownClickListener.of(this));
        this.cameraModel.maxZoom
                .subscribe(ZoomMaxConsumer.of(this));

        // skip(1) drops the first value the zoom stream emits, so building the overlay does not
        // pop up the zoom bar. Later values show the bar and restart a 5000 ms hide.
        this.cameraModel.zoom.asObservable()
                .skip(1)
                .subscribe(ZoomProgressConsumer.of(this));

        this.filterNameItem = container.findViewById(R.id.take_filter_name_item_view);
        this.filterNameText = (TextView) container.findViewById(R.id.take_filter_name_text_view);
        this.filterNameExplainText = (TextView) container.findViewById(R.id.take_filter_name_text_explain_view);

        this.videoProgress = (VideoProgress) container.findViewById(R.id.take_video_record_progress);
        // 60000 matches the millisecond values from onRecordElapsed, so a full bar means 60
        // seconds.
        this.videoProgress.setMax(60000);

        this.timerText = (TextView) container.findViewById(R.id.take_picture_timer_text_view);
        this.timerText.setShadowLayer(DisplayUtil.dpToPx(3f), 0, 0, Color.parseColor("#26000000"));
        // The timer label stays hidden until the first nonzero tick.
        this.timerText.setVisibility(View.GONE);

        this.blurView = (BlurOutFocusView) container.findViewById(R.id.take_camera_blur_focus_view);

        this.shutterEffectView = this.container.findViewById(R.id.take_shutter_effect_view);

        this.gridGuideView = (TakeGridGuideView) this.container.findViewById(R.id.take_grid_guide_view);
        this.topGradationView = this.container.findViewById(R.id.top_view_gradation);

        // Grid guide follows gridEnabled: true becomes VISIBLE and false becomes GONE.
        cameraModel.gridEnabled
                .map(VisibilityMapper.getInstance())
                .subscribe(GridVisibilityConsumer.of(this));
    }

    /**
     * Resizes the container and repositions the hide bands, video progress and shutter flash for
     * the given crop. animated decides whether the bands slide. Square and 3:4 crops make the
     * container 4/3 screen widths tall, and FULL makes it 16/9.
     */
    final void updateCropMode(CropMode cropMode, boolean animated)
    {
        if (cropMode == CropMode.ONE_TO_ONE)
        {
            this.topGradationView.setVisibility(View.GONE);
            this.container.getLayoutParams().height = DeviceInfo.getScreenWidth() * 4 / 3;
            this.animateHideRegions(View.VISIBLE, animated);

            // height of each region hidden above and below the square preview
            int screenWidth = DeviceInfo.getScreenWidth();
            // On a 1080 px wide screen: (1440 - 1080) / 2 = 180 px per band.
            int hiddenHeight = (screenWidth * 4 / 3 - screenWidth) / 2;
            // TYPE_C stacks both bands at the bottom, so in that example the progress bar sits 360
            // px up.
            int progressBottomMargin = PreviewType.resolveType() == PreviewType.TYPE_C ? hiddenHeight * 2 : hiddenHeight;

            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) this.videoProgress.getLayoutParams();
            progressParams.bottomMargin = progressBottomMargin;
            this.videoProgress.setLayoutParams(progressParams);

            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) this.shutterEffectView.getLayoutParams();
            // The shutter flash covers only the visible square: it starts below the top band (none
            // in TYPE_C) and is one screen width tall.
            shutterParams.topMargin = PreviewType.resolveType() == PreviewType.TYPE_C ? 0 : hiddenHeight;
            shutterParams.height = DeviceInfo.getScreenWidth();
            this.shutterEffectView.setLayoutParams(shutterParams);
        }
        else if (cropMode == CropMode.TREE_TO_FOUR)
        {
            this.topGradationView.setVisibility(View.VISIBLE);
            this.container.getLayoutParams().height = DeviceInfo.getScreenWidth() * 4 / 3;
            this.animateHideRegions(View.GONE, animated);

            FrameLayout.LayoutParams progressParams = (FrameLayout.LayoutParams) this.videoProgress.getLayoutParams();
            progressParams.bottomMargin = 0;
            this.videoProgress.setLayoutParams(progressParams);

            FrameLayout.LayoutParams shutterParams = (FrameLayout.LayoutParams) this.shutterEffectView.getLayoutParams();
            shutterParams.topMargin = 0;
            shutterParams.height = DeviceInfo.getScreenWidth() * 4 / 3;
            this.shutterEffectView.setLayoutParams(shutterParams);
        }
        else if (cropMode == CropMode.FULL)
        {
            // FULL leaves the video progress and shutter params unchanged, so they keep what the
            // previous crop set.
            this.container.getLayoutParams().height = DeviceInfo.getScreenWidth() * 16 / 9;
            this.animateHideRegions(View.GONE, animated);
        }
        // requestLayout makes the new container height take effect.
        this.container.requestLayout();
    }

    /**
     * true cancels any pending hide so the bar stays up. false restarts a 2000 ms hide. Removing
     * before posting keeps at most one hide pending.
     */
    final void showBrightness(boolean keepVisible)
    {
        this.brightnessSeekBar.setVisibility(View.VISIBLE);
        if (keepVisible)
        {
            this.brightnessSeekBar.removeCallbacks(this.hideBrightnessRunnable);
        }
        else
        {
            this.brightnessSeekBar.removeCallbacks(this.hideBrightnessRunnable);
            this.brightnessSeekBar.postDelayed(this.hideBrightnessRunnable, 2000L);
        }
    }

    /**
     * Same pattern with a delay chosen by the caller. cancelOnly true keeps the bar shown until a
     * later call with false.
     */
    final void showZoomBar(boolean cancelOnly, int delayMillis)
    {
        this.zoomLayout.setVisibility(View.VISIBLE);
        if (cancelOnly)
        {
            this.zoomLayout.removeCallbacks(this.hideZoomRunnable);
        }
        else
        {
            this.zoomLayout.removeCallbacks(this.hideZoomRunnable);
            this.zoomLayout.postDelayed(this.hideZoomRunnable, delayMillis);
        }
    }

    final void applyThemeDrawables()
    {
        // The dark set is used only for the square crop, and there only when the filter list is
        // hidden or the preview is TYPE_A. A square crop with the list shown in any other type
        // gets the light set.
        boolean isBlackModel =
                (this.cameraModel.getCropMode() == CropMode.ONE_TO_ONE)
                        &&
                        ((!this.cameraModel.isFilterListVisible())
                                ||
                                PreviewType.resolveType() == PreviewType.TYPE_A);

        if (isBlackModel)
        {
            Drawable thumb = this.activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
            this.zoomSeekBar.setThumb(thumb);

            Drawable progressDrawable = this.activity.getResources().getDrawable(R.drawable.filter_power_black);
            this.zoomSeekBar.setProgressDrawable(progressDrawable);

            this.zoomUpButton.setImageResource(R.drawable.zoom_image_scale_up_black);
            this.zoomDownButton.setImageResource(R.drawable.zoom_image_scale_down_black);

            // In the dark branch, geo mark mode sets 28 dp on both sides, and outside that mode
            // the padding stays as it was. The light branch uses 83 dp on the right in geo mark
            // mode.
            if (this.cameraModel.isGeoMarkMode() == true)
            {
                this.zoomLayout.setPadding(DisplayUtil.dpToPx(28f), 0, DisplayUtil.dpToPx(28f), 0);
            }
        }
        else
        {
            Drawable thumb = this.activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength);
            this.zoomSeekBar.setThumb(thumb);

            Drawable progressDrawable = this.activity.getResources().getDrawable(R.drawable.filter_power);
            this.zoomSeekBar.setProgressDrawable(progressDrawable);

            this.zoomUpButton.setImageResource(R.drawable.zoom_image_scale_up);
            this.zoomDownButton.setImageResource(R.drawable.zoom_image_scale_down);

            if (this.cameraModel.isGeoMarkMode() == true)
            {
                this.zoomLayout.setPadding(DisplayUtil.dpToPx(28f), 0, DisplayUtil.dpToPx(83f), 0);
            }
            else
            {
                this.zoomLayout.setPadding(DisplayUtil.dpToPx(28f), 0, DisplayUtil.dpToPx(28f), 0);
            }
        }
    }

    public final void refreshTheme()
    {
        this.applyThemeDrawables();
    }

    /**
     * Each call registers the event listener and puts a new touch listener, bound to this
     * controller, on the container.
     */
    public final void setController(CameraSession controller)
    {
        this.controller = controller;
        if (this.surfaceRenderer != null)
        {
            this.surfaceRenderer.setController(controller);
        }
        controller.getUiController().addListener(this.controllerListener);

        this.touchListener = new PreviewTouchListener(this.activity, this.cameraModel, this.controller, this);
        this.container.setOnTouchListener(this.touchListener);
    }

    public final void onResume()
    {
        this.cameraModel.setBlurInfo(this.cameraModel.getBlurInfo());
        // onPause took it off; adding a listener already added changes nothing.
        this.controller.getUiController().addListener(this.controllerListener);

        this.surfaceRenderer.onResume();

        boolean isCameraGrid = SettingsManager.getInstance().isCameraGrid();
        // Grid visibility here comes from stored settings, separately from the gridEnabled
        // subscription.
        this.gridGuideView.setVisibility(isCameraGrid ? View.VISIBLE : View.GONE);
    }

    public final void onPause()
    {
        this.surfaceRenderer.onPause();
        this.cameraModel.setFlashMode(FlashMode.OFF);
        // Once the listener is removed, session events stop reaching the overlay until onResume
        // adds it back.
        this.controller.getUiController().removeListener(this.controllerListener);
    }

    public final void onPreviewStarted()
    {
        this.surfaceRenderer.startRender();
    }

    public final void onPreviewStopped()
    {
        this.surfaceRenderer.stopRender();
    }

    /**
     * Showing slides the top band down and the bottom band up. Hiding reverses both. Each takes
     * 150 ms when animated.
     */
    final void animateHideRegions(int visibility, boolean animated)
    {
        if (visibility == View.VISIBLE)
        {
            VisibilityAnimator.setVisibility(this.hideRegionTop, visibility, animated, VisibilityAnimator.Direction.TO_DOWN, null, 150);
            VisibilityAnimator.setVisibility(this.hideRegionBottom, visibility, animated, VisibilityAnimator.Direction.TO_UP, null, 150);
        }
        else
        {
            VisibilityAnimator.setVisibility(this.hideRegionTop, visibility, animated, VisibilityAnimator.Direction.TO_UP, null, 150);
            VisibilityAnimator.setVisibility(this.hideRegionBottom, visibility, animated, VisibilityAnimator.Direction.TO_DOWN, null, 150);
        }
    }

    public final void onCameraOpening()
    {
        this.cameraModel.loading = true;
        // The loading animation starts only if opening takes more than 1000 ms. A hideLoading call
        // before then removes it, so a fast open shows nothing.
        this.loadingLayout.postDelayed(this.showLoadingRunnable, 1000);
    }

    public final void hideLoading()
    {
        this.cameraModel.loading = false;
        // Cancels the delayed loading animation if it is still pending, then hides the layout
        // whether or not the animation ran.
        this.loadingLayout.removeCallbacks(this.showLoadingRunnable);
        this.loadingLayout.setVisibility(View.GONE);
    }

    public final GLSurfaceRenderer getFilterRenderer()
    {
        return surfaceRenderer;
    }

    public final void playShutterEffect()
    {
        this.shutterEffectView.setVisibility(View.VISIBLE);
        // HideShutterEffectRunnable is posted to run 150 ms after the flash view is shown.
        this.shutterEffectView.postDelayed(new HideShutterEffectRunnable(this), 150);
    }
}
