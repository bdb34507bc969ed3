/*
 * Hosts the camera capture screen. onCreate builds the model, video recorder and camera session
 * and sets launch and media type from the launching intent; onCreateView restores saved state and
 * builds the preview, focus, top bar, more menu, shutter, agreement and filter info panels.
 * onActivityCreated hands the session to every panel and registers listeners. onResume opens the
 * camera only with CAMERA permission, and onPause saves filter powers and releases it. The static
 * helpers take the fragment as an argument and work on its shared model and widget fields.
 */
package com.linecorp.foodcam.android.camera.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.CameraActivity;
import com.linecorp.foodcam.android.camera.model.CameraModel;
import com.linecorp.foodcam.android.camera.model.CameraModel.CaptureMode;
import com.linecorp.foodcam.android.camera.model.CameraModel.LaunchType;
import com.linecorp.foodcam.android.camera.model.CameraModel.MediaType;
import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.foodcam.android.utils.VolumeKeyShutter;
import com.linecorp.haiio.android.R;

import unnamed.AgreementManager;
import unnamed.Analytics;
import unnamed.CameraPrefs;
import unnamed.BuildState;
import unnamed.CacheStrategy;
import unnamed.CameraButtonListener;
import unnamed.CameraSession;
import unnamed.DebugSettings;
import unnamed.DisplayUtil;
import unnamed.FilterItem;
import unnamed.FilterItem.ItemType;
import unnamed.LuxSettings;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.LoggerFactory;
import unnamed.PermissionUtils;
import unnamed.VideoRecorder;

public class CameraTakeFragment extends Fragment {

    private View rootView;

    /**
     * Package-private so the static helpers below can read it through the fragment argument.
     */
    CameraModel cameraModel;

    CameraSession cameraController;
    PreviewOverlayView previewLayout;
    private MoreMenuPanel topMoreLayout;
    private ShutterPanel bottomLayout;
    private TopBarController topButtonsLayout;
    private CameraEffectPanel debugController;
    private FilterInfoPanel filterInfoLayout;
    private CameraPanel agreementLayout;
    PopupSeekBar filterPowerBar;
    ImageView geoButton;

    private FocusOverlayView focusOverlay;
    private VideoRecorder videoController;

    /**
     * Geo-mark mode shows the button with either the off icon or the geo mark's thumbnail; any
     * other mode hides it. The preview theme is refreshed in both cases.
     */
    static void updateGeoButton(CameraTakeFragment fragment) {
        if (fragment.cameraModel.isGeoMarkMode()) {
            fragment.geoButton.setVisibility(View.VISIBLE);
            if (fragment.cameraModel.geoDisabled) {
                fragment.geoButton.setImageResource(R.drawable.take_btn_geo_off);
            } else {
                GeoMark geoMark = fragment.cameraModel.getGeoMark();
                ImageLoader.with(fragment).newRequest().load(geoMark.getThumbnailUri())
                        .apply(ImageOptions.cacheStrategyOf(CacheStrategy.DEFAULT)).into(fragment.geoButton);
            }
            // Outside TYPE_C in 1:1 crop, the button is held lifted by the hidden region height.
            if (PreviewType.resolveType() != PreviewType.TYPE_C) {
                int offset = CameraModel.getHideRegionHeight();
                if (fragment.cameraModel.getCropMode() == CropMode.ONE_TO_ONE) {
                    // Animating from -offset to -offset pins the button at, for example,
                    // translationY -120 when the offset is 120, with no visible motion.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                            new float[]{-offset, -offset});
                    animator.setDuration(150L);
                    animator.start();
                }
            }
        } else {
            fragment.geoButton.setVisibility(View.GONE);
        }
        fragment.previewLayout.refreshTheme();
    }

    /**
     * 1:1 crop on TYPE_A gets the dark thumb, dark popup text and dark track; every other
     * combination gets the light set.
     */
    static void updatePowerBarStyle(CameraTakeFragment fragment) {
        if (fragment.cameraModel.getCropMode() == CropMode.ONE_TO_ONE
                && PreviewType.resolveType() == PreviewType.TYPE_A) {
            Drawable thumb = fragment.getActivity().getResources()
                    .getDrawable(R.drawable.filter_handle_slider_strength_black);
            fragment.filterPowerBar.setThumb(thumb);
            fragment.filterPowerBar.setPopupTextColor(0xFF2C2C2C, false);
            Drawable progress = fragment.getActivity().getResources().getDrawable(R.drawable.filter_power_black);
            fragment.filterPowerBar.setProgressDrawable(progress);
            // In geo-mark mode the dark style uses 9dp on both sides, while the light style below
            // keeps a 64dp right margin.
            if (fragment.cameraModel.isGeoMarkMode()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.filterPowerBar.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dpToPx(9.0F);
                layoutParams.rightMargin = DisplayUtil.dpToPx(9.0F);
                fragment.filterPowerBar.setLayoutParams(layoutParams);
            }
        } else {
            Drawable thumb = fragment.getActivity().getResources()
                    .getDrawable(R.drawable.filter_handle_slider_strength);
            fragment.filterPowerBar.setThumb(thumb);
            fragment.filterPowerBar.setPopupTextColor(Color.WHITE, true);
            Drawable progress = fragment.getActivity().getResources().getDrawable(R.drawable.filter_power);
            fragment.filterPowerBar.setProgressDrawable(progress);
            if (fragment.cameraModel.isGeoMarkMode()) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.filterPowerBar.getLayoutParams();
                layoutParams.leftMargin = DisplayUtil.dpToPx(9.0F);
                layoutParams.rightMargin = DisplayUtil.dpToPx(64.0F);
                fragment.filterPowerBar.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Copies the selected filter's front or rear power into the global
     * LuxSettings.filterIntensity, choosing by the session's current camera facing.
     */
    static void applyFilterPower(CameraTakeFragment fragment) {
        FilterItem selectedItem = fragment.cameraModel.getSelectedFilter();
        if (fragment.cameraController.isFrontCamera()) {
            LuxSettings.filterIntensity = selectedItem.filter.frontPower;
        } else {
            LuxSettings.filterIntensity = selectedItem.filter.power;
        }
    }

    /**
     * Entering 1:1 slides the button up from 0 to -offset over 150 ms; any other crop slides it
     * back from -offset to 0. Nothing moves on TYPE_C or outside geo-mark mode.
     */
    static void animateGeoButton(CameraTakeFragment fragment) {
        if (PreviewType.resolveType() != PreviewType.TYPE_C
                && fragment.cameraModel.isGeoMarkMode()) {
            int offset = CameraModel.getHideRegionHeight();
            if (fragment.cameraModel.getCropMode() == CropMode.ONE_TO_ONE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                        new float[]{0.0F, -offset});
                animator.setDuration(150L);
                animator.start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.geoButton, View.TRANSLATION_Y,
                        new float[]{-offset, 0.0F});
                animator.setDuration(150L);
                animator.start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is built here, before onCreateView, which writes restored state into it.
        cameraModel = new CameraModel();
        cameraModel.init();

        videoController = new VideoRecorder();
        cameraController = new CameraSession(getActivity(), cameraModel, videoController);
        // onResume and takeByVolumeKey both use this checker, so it must be set before either
        // runs.
        cameraController.permissionChecker = new unnamed.PermissionRequester(getActivity());

        String action = getActivity().getIntent().getAction();
        // With no intent action the model keeps whatever init set; any action not listed maps to
        // NORMAL and BOTH.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case MediaStore.ACTION_IMAGE_CAPTURE:
                    cameraModel.launchType = LaunchType.OTHER_APP_FOR_CAPTURE;
                    cameraModel.mediaType = MediaType.PHOTO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA:
                    cameraModel.launchType = LaunchType.OTHER_APP_FOR_CAMERA;
                    cameraModel.mediaType = MediaType.PHOTO_ONLY;
                    break;
                case MediaStore.ACTION_VIDEO_CAPTURE:
                    cameraModel.launchType = LaunchType.OTHER_APP_FOR_CAPTURE;
                    cameraModel.mediaType = MediaType.VIDEO_ONLY;
                    break;
                case MediaStore.INTENT_ACTION_VIDEO_CAMERA:
                    cameraModel.launchType = LaunchType.OTHER_APP_FOR_CAMERA;
                    cameraModel.mediaType = MediaType.VIDEO_ONLY;
                    break;
                default:
                    cameraModel.launchType = LaunchType.NORMAL;
                    cameraModel.mediaType = MediaType.BOTH;
                    break;
            }

            // Only launches from another app, for capture or as a camera, log the launch event.
            if (cameraModel.launchType != LaunchType.NORMAL) {
                Analytics.logEvent("App", "launch", "Camera");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Activity activity = getActivity();

        // Reads the three keys written by onSaveInstanceState; a missing brightness key yields 0.0
        // and a missing visibility key yields false.
        if (savedInstanceState != null) {
            boolean visibility = savedInstanceState.getBoolean("outState_filterListVisibility", false);
            float valuePer = savedInstanceState.getFloat("outState_brightnessValue");
            FilterItem filterItem = (FilterItem) savedInstanceState.getSerializable("outState_foodFilterModel");

            cameraModel.setFilterItem(filterItem);
            cameraModel.setFilterListVisible(visibility);
            cameraModel.brightness = valuePer;
        }

        rootView = inflater.inflate(R.layout.camera_take_fragment, container, false);

        // init touch blocking view
        final View touchBlockingLayout = rootView.findViewById(R.id.take_touch_blocking_view);

        // The debug panel is created only when both BuildState.isNonRealBuild() and the debug
        // filter setting hold; otherwise it stays null, which onActivityCreated checks.
        if (BuildState.isNonRealBuild() && DebugSettings.getInstance().isCameraFilterCtrl()) {
            debugController = new CameraEffectPanel(activity, rootView.findViewById(R.id.take_camera_debug_layout), cameraModel);
        }

        previewLayout = new PreviewOverlayView(activity, (ViewGroup) rootView.findViewById(R.id.take_camera_preview_layout), cameraModel);
        // The focus overlay is attached to the same preview layout view as previewLayout.
        focusOverlay = new FocusOverlayView(activity, rootView.findViewById(R.id.take_camera_preview_layout), cameraModel);
        topButtonsLayout =  new TopBarController(activity, rootView.findViewById(R.id.take_top_buttons_layout), cameraModel);
        topMoreLayout = new MoreMenuPanel(activity, rootView.findViewById(R.id.take_top_more_layout), cameraModel);

        // The debug panel, possibly null, is handed to the shutter panel.
        bottomLayout = new ShutterPanel(activity, rootView.findViewById(R.id.take_bottom_btn_layout), cameraModel, debugController);
        // The fragment's touch-blocking view is handed to the shutter panel and set to consume
        // every touch.
        bottomLayout.touchBlockingView = touchBlockingLayout;
        bottomLayout.touchBlockingView.setOnTouchListener(new BlockTouchListener(bottomLayout));
        agreementLayout = new CameraPanel(activity, rootView.findViewById(R.id.take_agreement_layout), cameraModel);
        filterInfoLayout = new FilterInfoPanel(activity, rootView.findViewById(R.id.take_filter_info_layout), cameraModel);

        filterPowerBar = (PopupSeekBar) rootView.findViewById(R.id.take_filter_power);
        // The strength bar runs from 0 to 100 and starts full.
        filterPowerBar.setMax(100);
        filterPowerBar.setProgress(100);
        filterPowerBar.setOnSeekBarChangeListener(new StrengthSeekBarListener(this));

        geoButton = (ImageView) rootView.findViewById(R.id.take_camera_geo_btn);
        geoButton.setOnClickListener(new OverlayClickListener(this));

        if (PreviewType.TYPE_C == PreviewType.resolveType()) {
            // add bottom margin below geoButton
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) geoButton.getLayoutParams();
            lp.bottomMargin = PreviewType.getControlBarHeight();
        }

        return rootView;
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, unlike GONE, and the model flag is cleared
     * too.
     */
    static void hideFilterPowerBar(CameraTakeFragment fragment) {
        fragment.cameraModel.setFilterPowerVisible(false);
        fragment.filterPowerBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so every panel exists; the session gets its overlays and is
        // initialized before any panel receives it.
        cameraController.setPreviewOverlay(previewLayout);
        cameraController.setFocusOverlay(focusOverlay);
        cameraController.init();

        previewLayout.setController(cameraController);
        previewLayout.getFilterRenderer().setVideoRecorder(videoController);
        topButtonsLayout.setController(cameraController);
        topMoreLayout.setController(cameraController);
        bottomLayout.setController(cameraController);
        agreementLayout.setController(cameraController);
        filterInfoLayout.setController(cameraController);

        // The debug panel exists only under the build condition checked in onCreateView.
        if (debugController != null) {
            debugController.setController(cameraController);
        }

        cameraController.getUiController().addListener(modeListener);
        cameraController.getUiController().addListener(agreementListener);
        // Runs after every listener is registered, so each one receives the initial refresh.
        cameraController.getUiController().notifyRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        LoggerFactory.DEFAULT.debug("onResume " + getActivity());
        // Syncs the model's front-camera flag from the session before the panels resume.
        cameraModel.setFrontCamera(cameraController.isFrontCamera());

        previewLayout.onResume();
        bottomLayout.onResume();

        cameraController.onResume();
        // The camera opens only with camera permission, using the camera id kept by
        // CameraPrefs.
        if (cameraController.permissionChecker.isGranted(Manifest.permission.CAMERA)) {
            cameraController.openCamera(CameraPrefs.getInstance().getCameraId());
        }
        cameraModel.paused = false;
    }

    @Override
    public void onPause() {
        LoggerFactory.DEFAULT.debug("onPause " + getActivity());
        // Marked paused before anything is torn down, the mirror of onResume, which clears the
        // flag last.
        cameraModel.paused = true;

        // Stores the power of each Filter-type item through CameraPrefs on every pause.
        for (FilterItem item : cameraModel.filterItems.getItemsByType(ItemType.Filter)) {
            CameraPrefs.getInstance().saveFilterPowerAsync(item.filter);
        }

        cameraController.onPause();
        previewLayout.onPause();
        bottomLayout.onPause();
        topMoreLayout.onPause();

        // Released after the panels pause; onResume or onCameraPermissionGranted opens it again.
        cameraController.releaseCamera();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match those read back in onCreateView.
        outState.putSerializable("outState_foodFilterModel", cameraModel.getSelectedFilter());
        outState.putBoolean("outState_filterListVisibility", cameraModel.isFilterListVisible());
        outState.putFloat("outState_brightnessValue", cameraModel.brightness);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Field initializers run at construction whatever their position, so this listener exists
     * before onActivityCreated registers it.
     */
    private CameraButtonListener modeListener = new TakeFragmentCameraListener(this);

    // Once the terms panel is agreed and gone, the volume shutter is registered and the
    // permissions are asked.
    private CameraButtonListener agreementListener = new CameraButtonListener() {
        @Override
        public void onAgreementHidden() {
            // The agreement flag is already set here, because hideAgreement stores it before
            // notifying, so the volume shutter gets registered.
            checkPermissionRequest();
            ((CameraActivity) getActivity()).requestMissingPermissions();
        }
    };

    /**
     * CAMERA was granted: opens the camera now if the screen is already resumed (onResume opens it
     * otherwise).
     */
    public final void onCameraPermissionGranted() {
        if (isResumed()) {
            cameraController.openCamera(CameraPrefs.getInstance().getCameraId());
        }
    }

    /**
     * Closes one layer per back press, in priority order: more menu, filter info, recording,
     * countdown, strength bar, filter list. It returns true when something was closed and false to
     * let the activity handle back. With both the strength bar and filter list open, the first
     * press closes only the bar.
     */
    public final boolean handleBackKey() {
        if (cameraModel.moreMenuVisible.getValue()) {
            cameraModel.moreMenuVisible.setValue(false);
            Analytics.logEvent("Camera", "hwback", "moreLayer");
            return true;
        }

        if (filterInfoLayout.isShowing()) {
            filterInfoLayout.hide();
            Analytics.logEvent("Camera", "hwback", "filterInfoLayer");
            return true;
        }

        // A running recording is cancelled rather than saved.
        if (cameraModel.recording) {
            cameraController.cancelVideoRecord();
            Analytics.logEvent("Camera", "hwback", "videoCancel");
            return true;
        }

        // A positive countdown means a timer is running, and back cancels it.
        if (cameraModel.countdown > 0) {
            cameraController.cancelCountdown();
            Analytics.logEvent("Camera", "hwback", "timerCancel");
            return true;
        }

        // Both the model flag and the UI controller are updated so the two stay in step.
        if (cameraModel.isFilterPowerVisible()) {
            cameraModel.setFilterPowerVisible(false);
            cameraController.getUiController().hideFilterPower();
            Analytics.logEvent("Camera", "hwback", "filterPowerClose");
            return true;
        }

        if (cameraModel.isFilterListVisible()) {
            cameraModel.setFilterListVisible(false);
            cameraController.getUiController().hideFilterList();
            Analytics.logEvent("Camera", "hwback", "filterListClose");
            return true;
        }

        return false;
    }

    /**
     * Requests permissions once the terms of use have been agreed to.
     */
    public final void checkPermissionRequest() {
        if (AgreementManager.getInstance().isAgreed()) {
            // Volume-key capture is enabled only once the agreement flag is set.
            VolumeKeyShutter.register(TakeFragmentCompleteAction.create(this));
        }
    }

    /**
     * In photo mode a volume press takes a picture. In video mode, unless the launch is
     * photo-only, it cancels a running countdown or else requests RECORD_AUDIO and starts
     * recording if the session allows; a photo-only launch outside photo mode does nothing.
     */
    static void takeByVolumeKey(CameraTakeFragment fragment) {
        Analytics.logEvent("Camera", "take", "volume");
        if (fragment.cameraModel.captureMode.getValue() == CaptureMode.PHOTO) {
            fragment.cameraController.getUiController().tryTakePicture();
        } else if (fragment.cameraModel.mediaType != MediaType.PHOTO_ONLY) {
            if (fragment.cameraModel.countdown > 0) {
                fragment.cameraController.cancelCountdown();
            } else {
                // canRecordVideo is checked right after subscribing, not inside the permission
                // result.
                fragment.cameraController.permissionChecker.request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(TakeFragmentBooleanAction.create(fragment));
                if (fragment.cameraController.canRecordVideo()) {
                    fragment.cameraController.startVideoRecord();
                }
            }
        }
    }

    /**
     * Only a denial shows the dialog; a grant needs no action here.
     */
    static void onAudioPermissionResult(CameraTakeFragment fragment, Boolean granted) {
        if (!granted) {
            PermissionUtils.showDeniedDialog(fragment.getActivity(), Manifest.permission.RECORD_AUDIO, false);
        }
    }
}
