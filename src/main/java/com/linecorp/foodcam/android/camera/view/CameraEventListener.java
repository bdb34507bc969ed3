/*
 * Turns camera session callbacks into overlay updates: the GL renderer's filter and guide layer,
 * the filter name banner and its swipe animation, the blur view, the countdown label, the video
 * progress bar and the zoom bar position. Each handler reads the owner's cameraModel and writes
 * directly to views the owner holds. The owner therefore needs its views and controller set before
 * the session delivers events, which setController arranges by registering this listener last.
 * After a camera info change, the filter reaches the renderer only 300 ms later, through
 * FilterApplyRunnable posted on the main thread.
 */
package com.linecorp.foodcam.android.camera.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.linecorp.foodcam.android.camera.model.CropMode;
import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.GeoMark;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.haiio.android.R;

import unnamed.MainThreadRunner;
import unnamed.BlurType;
import unnamed.CameraButtonListener;
import unnamed.ViewUtils;

/**
 * Applies camera UI events to the owner overlay. Handlers read current state from cameraModel, and
 * no event carries its own data except the timer tick and the recording's elapsed time.
 */
final class CameraEventListener extends CameraButtonListener
{
    final PreviewOverlayView owner;

    CameraEventListener(PreviewOverlayView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onCameraReady()
    {
        // On first readiness the crop layout is applied without animation. The zoom bar is then
        // shown and set to hide after 2000 ms, and the brightness bar gets its own 2000 ms hide.
        this.owner.updateCropMode(this.owner.cameraModel.getCropMode(), false);

        this.owner.applyThemeDrawables();
        this.owner.showZoomBar(false, 2000);
        this.owner.showBrightness(false);
    }

    @Override
    public final void onCameraInfoChanged()
    {
        // The renderer gets the new camera info at once. The filter is reapplied 300 ms later, and
        // that runnable reads the selected filter only when it runs.
        this.owner.surfaceRenderer.setCameraInfo(this.owner.controller.getCameraInfo());
        MainThreadRunner.postDelayed(new FilterApplyRunnable(this), 300);

        // A silent change clears the flag and skips the banner and blur refresh this one time. The
        // next change shows them again.
        if (this.owner.cameraModel.isFilterChangeSilent())
        {
            this.owner.cameraModel.setFilterChangeSilent(false);
        }
        else
        {
            FoodFilters.FilterType filter = this.owner.cameraModel.getSelectedFilter().filter;
            // The no-filter entry shows only its name, with an empty explanation line. Every other
            // filter shows its title above its name.
            if (filter == FoodFilters.FilterType._FILTER_no_filter)
            {
                this.owner.filterNameText.setText(this.owner.activity.getString(filter.nameResId));
                this.owner.filterNameExplainText.setText("");
            }
            else
            {
                this.owner.filterNameText.setText(this.owner.activity.getString(filter.titleResId));
                this.owner.filterNameExplainText.setText(this.owner.activity.getString(filter.nameResId));
            }

            // The banner slides left when movingForward is true and right otherwise.
            int animId = (this.owner.cameraModel.movingForward == true) ? R.anim.swipe_left_filter
                    : R.anim.swipe_right_filter;
            Animation animation = AnimationUtils.loadAnimation(this.owner.activity, animId);
            this.owner.filterNameItem.startAnimation(animation);

            BlurType blurType = this.owner.cameraModel.getBlurInfo().blurType;
            // OFF turns the focus overlay off and clears the blur parameters. Any other type hands
            // the full blur info to the view and redraws it.
            if (BlurType.OFF.equals(blurType))
            {
                this.owner.blurView.setFocusEnabled(false, false);
                this.owner.blurView.setBlurParam(null);
            }
            else
            {
                this.owner.blurView.setFocusEnabled(false, true);
                this.owner.blurView.setBlurParam(this.owner.cameraModel.getBlurInfo());
                this.owner.blurView.refreshBlur();
            }
        }
    }

    @Override
    public final void onPreviewRefresh()
    {
        this.owner.surfaceRenderer.refreshPreview();
    }

    @Override
    public final void onCropModeChanged()
    {
        // Unlike onCameraReady, a crop switch animates the hide regions sliding in or out.
        this.owner.updateCropMode(this.owner.cameraModel.getCropMode(), true);

        if (this.owner.cameraModel.isGeoMarkMode())
        {
            GeoMark geoMark = this.owner.cameraModel.getGeoMark();
            // Guide visibility is copied to the renderer only when every guide image exists.
            // Otherwise the renderer keeps whatever guide state it had.
            if (geoMark.hasAllGuideImages())
            {
                this.owner.surfaceRenderer.guideLayerVisible = this.owner.cameraModel.geoGuideVisible;

                if (this.owner.cameraModel.isGeoMarkMode() && this.owner.cameraModel.geoGuideVisible)
                {
                    Bitmap bmpGuideLayer;
                    // A square crop uses the 1:1 guide. Otherwise an orientation of 90 or 270
                    // selects the 4:3 guide, and any other orientation, such as 0, selects the 3:4
                    // guide.
                    if (this.owner.cameraModel.getCropMode() == CropMode.ONE_TO_ONE)
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_1_1));
                    }
                    else if ((this.owner.cameraModel.orientation == 90) || (this.owner.cameraModel.orientation == 270))
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_4_3));

                    }
                    else
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_3_4));
                    }
                    // decodeFile returns null when the path cannot be decoded, and that null goes
                    // to the renderer as is.
                    this.owner.surfaceRenderer.setGuideLayer(bmpGuideLayer);
                }
            }
        }
        // Theme drawables depend on the crop mode, so they are reapplied after the crop has
        // changed.
        this.owner.applyThemeDrawables();
    }

    @Override
    public final void onBlurChanged()
    {
        // Same blur handling as at the end of onCameraInfoChanged, but it runs on every blur
        // change whatever the silent flag says.
        BlurType blurType = this.owner.cameraModel.getBlurInfo().blurType;
        if (BlurType.OFF.equals(blurType))
        {
            this.owner.blurView.setFocusEnabled(false, false);
            this.owner.blurView.setBlurParam(null);
        }
        else
        {
            this.owner.blurView.setFocusEnabled(false, true);
            this.owner.blurView.setBlurParam(this.owner.cameraModel.getBlurInfo());
            this.owner.blurView.refreshBlur();
        }
    }

    @Override
    public final void onTimerTick(int second)
    {
        // A tick of 0 ends the countdown and hides the label. Any other value, such as 3, is shown
        // as "3" and made visible.
        if (second == 0)
        {
            ViewUtils.setVisibility(owner.timerText, View.GONE, true);
        }
        else
        {
            String text = String.format("%d", second);
            owner.timerText.setText(text);

            ViewUtils.setVisibility(owner.timerText, View.VISIBLE, true);
        }
    }

    @Override
    public final void onTimerCancelled()
    {
        ViewUtils.setVisibility(this.owner.timerText, View.GONE, true);
    }

    @Override
    public final void onRecordElapsed(long elapsedMs)
    {
        // Elapsed milliseconds go straight into the progress bar. The overlay set its maximum to
        // 60000, so the bar is full at 60 seconds.
        this.owner.videoProgress.setProgress((int) elapsedMs);
    }

    @Override
    public final void onVideoRecordFinished(boolean finished)
    {
        // Progress returns to empty whatever the finished flag says.
        this.owner.videoProgress.setProgress(0);
    }

    @Override
    public final void onPreviewFrameReceived()
    {
        // The first preview frame ends the loading state and cancels a loading animation that has
        // not started yet.
        this.owner.hideLoading();
    }

    @Override
    public final void onFilterChanged()
    {
        FoodFilters.FilterType filter = this.owner.cameraModel.getSelectedFilter().filter;
        if (this.owner.surfaceRenderer != null) {
            // The camera facing is set before the filter, in the same order FilterApplyRunnable
            // uses. Here the filter is applied at once, not after a delay.
            this.owner.surfaceRenderer.setFrontCamera(this.owner.controller.isFrontCamera());
            this.owner.surfaceRenderer.setFilter(this.owner.activity, filter);
        }

        FoodFilters.FilterType filter2 = this.owner.cameraModel.getSelectedFilter().filter;
        // Banner text and animation follow the same rules as in onCameraInfoChanged, but the
        // silent flag is ignored here.
        if (filter2 == FoodFilters.FilterType._FILTER_no_filter)
        {
            this.owner.filterNameText.setText(this.owner.activity.getString(filter2.nameResId));
            this.owner.filterNameExplainText.setText("");
        }
        else
        {
            this.owner.filterNameText.setText(this.owner.activity.getString(filter2.titleResId));
            this.owner.filterNameExplainText.setText(this.owner.activity.getString(filter2.nameResId));
        }

        int animId = (this.owner.cameraModel.movingForward == true) ? R.anim.swipe_left_filter
                : R.anim.swipe_right_filter;
        Animation animation = AnimationUtils.loadAnimation(this.owner.activity, animId);
        this.owner.filterNameItem.startAnimation(animation);
    }

    @Override
    public final void onLayoutModeChanged()
    {
        //set zoom bar y position
        if (PreviewType.resolveType() != PreviewType.TYPE_A)
        {
            // Only non-TYPE_A previews move the zoom bar; TYPE_A keeps its margin.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.owner.zoomLayout.getLayoutParams();

            // TYPE_C takes the preview height as its base margin and other types take 0. An open
            // filter list adds the preview width on top, so TYPE_C with the list shown uses height
            // plus width.
            int defaultZoombarBottomMargin = PreviewType.resolveType() == PreviewType.TYPE_C ? PreviewType.resolveType().getPreviewHeight() : 0;
            if (this.owner.cameraModel.isFilterListVisible())
            {
                layoutParams.bottomMargin = PreviewType.resolveType().getPreviewWidth() + defaultZoombarBottomMargin;
            }
            else
            {
                layoutParams.bottomMargin = defaultZoombarBottomMargin;
            }
            this.owner.zoomLayout.setLayoutParams(layoutParams);
        }

        this.owner.applyThemeDrawables();
    }

    @Override
    public final void onPanelOpened()
    {
        // An open filter list hides the zoom bar without animation. This handler never shows it
        // again.
        if (this.owner.cameraModel.isFilterListVisible() == true)
        {
            this.owner.zoomLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onScreenModeChanged()
    {
        this.owner.hideRegionTop.setBackgroundColor(Color.WHITE);
        this.owner.hideRegionBottom.setBackgroundColor(Color.WHITE);
    }

    @Override
    public final void onBrightnessRequested()
    {
        // A brightness request shows the bar and schedules it to hide after 2000 ms.
        this.owner.showBrightness(false);
    }
    @Override
    public final void onGeoMarkOpened()
    {
        // Same guide layer reload as in onCropModeChanged, without the crop layout or theme
        // refresh.
        if (this.owner.cameraModel.isGeoMarkMode())
        {
            GeoMark geoMark = this.owner.cameraModel.getGeoMark();
            if (geoMark.hasAllGuideImages())
            {
                this.owner.surfaceRenderer.guideLayerVisible = this.owner.cameraModel.geoGuideVisible;
                if (this.owner.cameraModel.isGeoMarkMode() && this.owner.cameraModel.geoGuideVisible)
                {
                    Bitmap bmpGuideLayer;
                    if (this.owner.cameraModel.getCropMode() == CropMode.ONE_TO_ONE)
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_1_1));
                    }
                    else if ((this.owner.cameraModel.orientation == 90) || (this.owner.cameraModel.orientation == 270))
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_4_3));

                    }
                    else
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_3_4));
                    }
                    this.owner.surfaceRenderer.setGuideLayer(bmpGuideLayer);
                }
            }
        }
    }

    @Override
    public final void onGeoMarkClosed()
    {
        // Closing reruns the opening logic unchanged. The renderer's guide visibility is copied
        // from geoGuideVisible, and a bitmap is decoded only when that flag is true.
        if (this.owner.cameraModel.isGeoMarkMode())
        {
            GeoMark geoMark = this.owner.cameraModel.getGeoMark();
            if (geoMark.hasAllGuideImages())
            {
                this.owner.surfaceRenderer.guideLayerVisible = this.owner.cameraModel.geoGuideVisible;
                if (this.owner.cameraModel.isGeoMarkMode() && this.owner.cameraModel.geoGuideVisible)
                {
                    Bitmap bmpGuideLayer;
                    if (this.owner.cameraModel.getCropMode() == CropMode.ONE_TO_ONE)
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_1_1));
                    }
                    else if ((this.owner.cameraModel.orientation == 90) || (this.owner.cameraModel.orientation == 270))
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_4_3));

                    }
                    else
                    {
                        bmpGuideLayer = BitmapFactory.decodeFile(geoMark.getGuideImagePath(GeoMark.GuideImageType.T_3_4));
                    }
                    this.owner.surfaceRenderer.setGuideLayer(bmpGuideLayer);
                }
            }
        }
    }
}
