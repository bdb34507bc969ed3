/*
 * Center editing area of the gallery end screen. It holds the current edit layout, chosen by
 * EditLayoutSwitcher, plus a blur-focus overlay, the filter name labels and a 0–100 strength
 * slider. Edit model and controller changes reach it through changeMode, notifyModeChanged,
 * notifyBlurChanged and updateProgress; it binds touch handling and forwards filter or render
 * requests to the current edit layout. initialize must run before setPhotoEndController or any
 * other call, because it creates the switcher and looks up the child views these calls use.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.linecorp.foodcam.android.camera.model.FoodFilters;
import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.gallery.galleryend.widget.BlurOutFocusView;
import com.linecorp.foodcam.android.infra.widget.PopupSeekBar;
import com.linecorp.haiio.android.R;

import unnamed.BlurType;
import unnamed.DeviceInfo;
import unnamed.DisplayUtil;
import unnamed.EditCallbacks;
import unnamed.EditModel;
import unnamed.FilterItem;
import unnamed.LuxSettings;

public class GalleryEndEditLayout extends FrameLayout {

    private View touchView;
    EditLayoutSwitcher endEditLayoutManager;
    private BlurOutFocusView blurFocusView;
    private TextView filterNameText;
    private TextView filterExplainText;
    private View filterNameItemView;
    private EditCallbacks photoEndController;
    EditModel photoEndState;
    private PopupSeekBar filterPowerSeekBar;
    private Activity activity;
    /**
     * Bottom margin from the layout file, captured on the first sizing pass; -1 means it is not
     * captured yet. Reusing it stops repeated calls from adding the offset again.
     */
    private int baseBottomMargin = -1;

    public GalleryEndEditLayout(Context context) {
        super(context);
        this.addView(inflate(this.getContext(), R.layout.photoend_center_edit_layout, null));
    }

    public GalleryEndEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.addView(inflate(this.getContext(), R.layout.photoend_center_edit_layout, null));
    }

    public final void onResume() {
        this.endEditLayoutManager.getEditLayout()
                                 .onResume();
    }

    public final void onPause() {
        this.endEditLayoutManager.getEditLayout()
                                 .pauseVideo();
    }

    public void setPhotoEndController(EditCallbacks photoEndController) {
        this.photoEndController = photoEndController;
        photoEndController.setEditLayout(this);
        // Needs initialize to have run, since blurFocusView and photoEndState are set there.
        this.blurFocusView.setupMC(this.photoEndState, this.photoEndController);
    }

    public final void initialize(EditModel photoEndState, Activity activity, View touchView) {
        this.photoEndState = photoEndState;
        this.activity = activity;
        this.touchView = touchView;

        this.endEditLayoutManager = new EditLayoutSwitcher(this, this.photoEndState);

        this.filterNameItemView = this.findViewById(R.id.photoend_filter_name_item_view);
        this.filterNameText = (TextView) this.findViewById(R.id.photoend_filter_name_text_view);
        this.filterExplainText = (TextView) this.findViewById(R.id.photoend_filter_name_explain_text_view);

        // blur
        this.blurFocusView = (BlurOutFocusView) this.findViewById(R.id.photoend_center_edit_blur_focus_view);
        // The blur overlay starts with focus off and no blur parameters; changeMode enables it
        // only in blur mode.
        this.blurFocusView.setFocusEnabled(false, false);
        this.blurFocusView.setBlurParam(null);

        // strength
        this.filterPowerSeekBar = (PopupSeekBar) this.findViewById(R.id.photoend_filter_power);
        // The slider runs 0–100 and starts at 100. updateProgress maps a filter power of 0.7 to
        // 70.
        this.filterPowerSeekBar.setMax(100);
        this.filterPowerSeekBar.setProgress(100);
        this.filterPowerSeekBar.setOnSeekBarChangeListener(new FilterPowerSeekBarListener(this));

        final Drawable drawable = activity.getResources().getDrawable(R.drawable.filter_handle_slider_strength_black);
        this.filterPowerSeekBar.setThumb(drawable);
        this.filterPowerSeekBar.setPopupTextColor(0xff2c2c2c, false);
        final Drawable progressDrawable = activity.getResources().getDrawable(R.drawable.filter_power_black);
        this.filterPowerSeekBar.setProgressDrawable(progressDrawable);

        this.updateControlsHeight();
    }

    private void updateControlsHeight() {
        // Two sizing cases. For TYPE_B or TYPE_C, the controls take the screen height minus 125dp:
        // on a 1920 px screen at 3 px per dp, that is 1920 − 375 = 1545 px, and the slider margin
        // is recomputed. For any other type, the height is width × 4 / 3: a 1080 px width gives
        // 1440 px, and the blur overlay is hidden.
        PreviewType previewType = PreviewType.resolveType();
        if (previewType == PreviewType.TYPE_B || previewType == PreviewType.TYPE_C) {
            int height = DeviceInfo.getScreenHeight() - DisplayUtil.dpToPx(125.0f);
            this.endEditLayoutManager.setCtrlsHeight(height);
            this.blurFocusView.getLayoutParams().height = height;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.filterPowerSeekBar.getLayoutParams();
            // Space left below a 4:3 area. On a 1080×1920 screen: 1920 − 1440 = 480 px. At 3 px
            // per dp, 125dp is 375 px, so the bottom margin is the layout's plus |375 − 480| = 105.
            if (this.baseBottomMargin < 0) {
                this.baseBottomMargin = layoutParams.bottomMargin;
            }
            int bottomPadding = DeviceInfo.getScreenHeight() - DeviceInfo.getScreenWidth() * 4 / 3;
            layoutParams.bottomMargin = Math.abs(DisplayUtil.dpToPx(125.0f) - bottomPadding) + this.baseBottomMargin;
        } else {
            // The multiplication comes before the integer division, so the fraction is lost only
            // once.
            int height = DeviceInfo.getScreenWidth() * 4 / 3;
            this.endEditLayoutManager.setCtrlsHeight(height);
            this.blurFocusView.getLayoutParams().height = height;
            this.blurFocusView.setVisibility(GONE);
        }
    }

    public final void changeMode(EditModel.EditMode mode) {
        // The touch listener and blur focus are cleared first, so handlers from the previous mode
        // never stay active in the new one.
        this.touchView.setOnTouchListener(null);
        this.blurFocusView.setFocusEnabled(false, false);
        // Blur mode with blur type OFF takes the else branch, so the edit layout's touch handling
        // is used instead of the overlay.
        if (mode == EditModel.EditMode.BLUR_MODE &&
                !BlurType.OFF.equals(this.photoEndState.getBlurState().blurType)) {
            this.blurFocusView.setVisibility(View.VISIBLE);
            // The touch rectangle covers the whole layout at its current size.
            this.blurFocusView.setTouchRect(new Rect(0, 0, this.getWidth(), this.getHeight()));
            this.blurFocusView.setFocusEnabled(true, true);
            this.blurFocusView.setBlurParam(this.photoEndState.getBlurState());
            this.blurFocusView.refreshBlur();
        } else {
            this.endEditLayoutManager.getEditLayout().bindTouchListener(this.activity, this.photoEndState, this.photoEndController, this.touchView);
        }
    }

    public final void notifyModeChanged(EditModel.EditMode mode, boolean saveFilter) {
        if (mode == EditModel.EditMode.FILTER_MODE) {
            // Read before the name update, so the same selected item drives both the labels and
            // the filter applied below.
            FilterItem filterItem = this.photoEndState.getSelected();
            if (saveFilter) {
                FilterItem filterItem2 = this.photoEndState.getSelected();
                // The no-filter item shows only its name with an empty explanation line; any other
                // filter shows its title, then its name.
                if (filterItem2.filter == FoodFilters.FilterType._FILTER_no_filter) {
                    this.filterNameText.setText(this.activity.getString(filterItem2.filter.nameResId));
                    this.filterExplainText.setText("");
                } else {
                    this.filterNameText.setText(this.activity.getString(filterItem2.filter.titleResId));
                    this.filterExplainText.setText(this.activity.getString(filterItem2.filter.nameResId));
                }

                // The label slides in from the side that matches the direction in which the
                // selection moved.
                int animResId = this.photoEndState.ascending ? R.anim.swipe_left_filter : R.anim.swipe_right_filter;
                this.filterNameItemView.startAnimation(AnimationUtils.loadAnimation(this.activity, animResId));
            }

            // The global filter intensity is set to the new filter's power before setFilter, so
            // the filter is applied at that strength.
            LuxSettings.filterIntensity = filterItem.filter.power;
            this.endEditLayoutManager.getEditLayout()
                                     .setFilter(this.activity, filterItem.filter);
        } else {
            // Modes other than filter only need the current image redrawn.
            this.endEditLayoutManager.getEditLayout()
                                     .requestRender();
        }
    }

    public final void refreshMode() {
        this.changeMode(this.photoEndState.getEditMode());
    }

    public final void notifyBlurChanged(BlurType originType, BlurType blurType) {
        // With an unchanged type, only the overlay is refreshed. A new type rebinds blur mode and
        // redraws, then runs BlurChangedRunnable on the overlay one second later.
        if (originType == blurType) {
            this.blurFocusView.refreshBlur();
        } else {
            this.changeMode(EditModel.EditMode.BLUR_MODE);
            this.notifyModeChanged(EditModel.EditMode.BLUR_MODE, false);
            this.blurFocusView.postDelayed(new BlurChangedRunnable(this), 1000);
        }
    }

    public final void updateProgress() {
        // The slider hides when no filter is applied or when the no-filter item is selected,
        // because there is then no strength to adjust.
        if (this.photoEndState.isApplied()) {
            if (this.photoEndState.getSelected().filter == FoodFilters.FilterType._FILTER_no_filter) {
                this.filterPowerSeekBar.setVisibility(INVISIBLE);
            } else {
                this.filterPowerSeekBar.setVisibility(View.VISIBLE);
                int progress = (int) (this.photoEndState.getSelected().filter.power * 100.0f);
                this.filterPowerSeekBar.setProgress(progress);
            }
        } else {
            this.filterPowerSeekBar.setVisibility(INVISIBLE);
        }
    }

    public final void showPhoto(EditModel photoEndState, PhotoEndRenderer.RenderCallback callback) {
        // The layout for this model is chosen first, so the resizing and showPhoto that follow act
        // on the chosen layout.
        this.endEditLayoutManager.selectLayout(photoEndState);
        this.updateControlsHeight();
        this.endEditLayoutManager.getEditLayout().showPhoto(photoEndState, callback);
    }

    public final void clearEditView() {
        this.endEditLayoutManager.getEditLayout().clearEditView();
    }

    public EditLayoutSwitcher getEndEditLayoutManager() {
        return this.endEditLayoutManager;
    }
}
