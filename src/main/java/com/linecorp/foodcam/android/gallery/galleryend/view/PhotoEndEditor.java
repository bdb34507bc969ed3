/*
 * Drives the bottom edit panel of the gallery end screen. The constructor finds each control in
 * rootView and wires it to small listener classes, which call back into the static click handlers
 * here. Those handlers change the mode in the shared EditModel and pass it on to the EditCallbacks
 * set by attach. updateEditVisibility then syncs the filter list, lux seek bar and blur panel to
 * that model, or hides the panel. attach must run before any click, back press or visibility
 * update, because controller stays null until then.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.linecorp.foodcam.android.camera.model.PreviewType;
import com.linecorp.foodcam.android.infra.widget.CenterLayoutManager;
import com.linecorp.foodcam.android.infra.widget.CenterSeekBar;
import com.linecorp.foodcam.android.utils.TouchListeners;
import com.linecorp.haiio.android.R;

import unnamed.Analytics;
import unnamed.BlurType;
import unnamed.DisplayUtil;
import unnamed.EditCallbacks;
import unnamed.EditConfirmHelper;
import unnamed.EditListenerAdapter;
import unnamed.EditModel;
import unnamed.FilterListAdapter;
import unnamed.FilterItem;
import unnamed.FilterItems;
import unnamed.FilterPreferenceManager;
import unnamed.FilterUpdateNotifier;
import unnamed.VisibilityAnimator;

public final class PhotoEndEditor {
    private View cancelButton;
    /**
     * Set only by attach; updateEditVisibility, handleBack, showDetailPanel and the click handlers
     * all dereference it.
     */
    EditCallbacks controller;
    private View filterButton;
    /**
     * Built from model.filters in the constructor; onResume replaces its items after a reload.
     */
    FilterListAdapter filterAdapter;
    private RecyclerView filterList;
    private View blurButton;
    private CenterSeekBar luxSeekBar;
    private View luxButton;
    private View blurCircleButton;
    private View blurLinearButton;
    private View blurOffButton;
    private View blurPanel;
    final EditModel model;
    /**
     * One-shot flag that onResume reads and clears; while it is false, onResume does nothing.
     */
    boolean needsRefresh = false;
    final Activity parent;
    private View bottomMenuLayout;
    /**
     * Added to the controller's listeners in attach.
     */
    EditListenerAdapter editCallback = new EditModeChangeListener(this);

    private FilterUpdateNotifier.Listener filterUpdateListener = new EditUpdateListener(this);

    /**
     * Given to FilterListAdapter so that the filter list reports its events to this editor.
     */
    private FilterListAdapter.FilterEventListener filterListener = new FilterListListener(this);
    final View rootView;
    /**
     * confirmButton and confirmButtonBg always change together. When enabled they show full alpha
     * and table_yellow_01; when disabled they show alpha 0.2 and photoend_confirm_bg_disable.
     */
    View confirmButton;
    View confirmButtonBg;

    /**
     * Shows or hides the whole panel according to the model's editing state. On entry, every
     * control is first synced to the model: the active detail view, the list position (without
     * animation), the lux level, the blur choice and the confirm state. Only then does rootView
     * slide up, so it appears already current. On exit, the filter list is marked hidden before
     * refreshLayout, and then the panel slides down to GONE.
     */
    static void updateEditVisibility(PhotoEndEditor editor) {
        if (editor.model.isEditing()) {
            editor.showDetailPanel();
            editor.scrollToSelected(false);
            editor.updateLuxProgress();
            editor.updateBlurState();
            editor.updateConfirmState();
            VisibilityAnimator.setVisibility(editor.rootView, View.VISIBLE, true, VisibilityAnimator.Direction.TO_UP, null);
        } else {
            editor.model.setFilterListShown(false);
            editor.controller.refreshLayout();
            VisibilityAnimator.setVisibility(editor.rootView, View.GONE, true, VisibilityAnimator.Direction.TO_DOWN, null);
        }
    }

    /**
     * Finds and wires every control. It also registers filterUpdateListener with the shared notifier.
     */
    public PhotoEndEditor(Activity parent, View rootView, EditModel photo) {
        this.parent = parent;
        this.model = photo;
        this.rootView = rootView;

        // Every id looked up below must exist in rootView's layout; findViewById returns null for
        // a missing id, and the next setOnClickListener call would then throw
        // NullPointerException.
        this.cancelButton = this.rootView.findViewById(R.id.photoend_edit_btn_cancel);
        this.cancelButton.setOnClickListener(CancelClickListener.create(this));
        this.confirmButton = this.rootView.findViewById(R.id.photoend_edit_btn_confirm);
        this.confirmButtonBg = this.rootView.findViewById(R.id.photoend_edit_btn_confirm_bg);
        this.confirmButton.setOnClickListener(ConfirmClickListener.create(this));

        this.filterButton = this.rootView.findViewById(R.id.photoend_edit_bottom_menu_btn_filter);
        this.filterButton.setOnClickListener(FilterClickListener.create(this));
        this.luxButton = this.rootView.findViewById(R.id.photoend_edit_bottom_menu_btn_lux);
        this.luxButton.setOnClickListener(LuxClickListener.create(this));
        this.blurButton = this.rootView.findViewById(R.id.photoend_edit_bottom_menu_btn_blur);
        this.blurButton.setOnClickListener(BlurClickListener.create(this));

        this.filterList = (RecyclerView) this.rootView.findViewById(R.id.photoend_edit_bottom_detail_filter);
        // The adapter shares this editor's model and reports its events through filterListener.
        this.filterAdapter = new FilterListAdapter(this.parent, FilterItems.toItems(this.model.filters), this.model, this.filterListener);
        this.filterList.setAdapter(this.filterAdapter);
        this.filterList.setLayoutManager(new CenterLayoutManager(this.parent, LinearLayoutManager.HORIZONTAL, false));

        this.luxSeekBar = (CenterSeekBar) this.rootView.findViewById(R.id.photoend_edit_bottom_detail_lux);
        // A max of 100 gives the lux bar a range of 0 to 100; updateLuxProgress fills it from
        // model.getLightLevel().
        this.luxSeekBar.setMax(100);
        this.luxSeekBar.setOnSeekBarChangeListener(new LuxSeekBarListener(this));

        this.blurPanel = this.rootView.findViewById(R.id.photoend_edit_bottom_detail_blur);
        this.blurCircleButton = this.rootView.findViewById(R.id.photoend_edit_bottom_detail_blur_circle);
        // Each blur option gets the shared PRESS_EFFECT touch listener in addition to its own
        // click listener.
        this.blurCircleButton.setOnTouchListener(TouchListeners.PRESS_EFFECT);
        this.blurCircleButton.setOnClickListener(new CircleBlurClickListener(this));
        this.blurLinearButton = this.rootView.findViewById(R.id.photoend_edit_bottom_detail_blur_linear);
        this.blurLinearButton.setOnTouchListener(TouchListeners.PRESS_EFFECT);
        this.blurLinearButton.setOnClickListener(new LinearBlurClickListener(this));
        this.blurOffButton = this.rootView.findViewById(R.id.photoend_edit_bottom_detail_blur_off);
        this.blurOffButton.setOnTouchListener(TouchListeners.PRESS_EFFECT);
        this.blurOffButton.setOnClickListener(new OffBlurClickListener(this));
        this.bottomMenuLayout = this.rootView.findViewById(R.id.photoend_edit_bottom_menu_layout);

        PreviewType type = PreviewType.resolveType();

        // Only the TYPE_B and TYPE_C preview types shrink the filter list to 75 dp and the bottom
        // menu to 50 dp; every other type keeps the heights from the layout.
        if (type == PreviewType.TYPE_B || type == PreviewType.TYPE_C) {
            this.filterList.getLayoutParams().height = DisplayUtil.dpToPx(75.0F);
            this.bottomMenuLayout.getLayoutParams().height = DisplayUtil.dpToPx(50.0F);
        }

        FilterPreferenceManager.INSTRANCE.getNotifier().addListener(this.filterUpdateListener);
    }


    /**
     * View.getHeight returns 0 until the panel has been laid out at least once.
     */
    public final int height() {
        return this.rootView.getHeight();
    }

    public final void onResume() {
        // The flag is cleared before the selection is checked, so a refresh that finds no selected
        // filter is dropped, not retried later.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            // The selection is captured before reload. Afterwards indexOfFilter maps it to a
            // position, and the reloaded item at that position becomes the new selection. For
            // example, an old selection at index 3 makes getItemAt(3) selected. The closing
            // scrollToPosition moves the list to its last item after the smooth scroll has been
            // requested.
            FilterItem prevSelected = this.model.getSelected();
            if (prevSelected != null) {
                this.model.filters.reload();
                this.filterAdapter.setItems(FilterItems.toUpdatedItems(this.model.filters));
                this.filterAdapter.notifyDataSetChanged();
                scrollToSelected(true);
                this.model.setSelectedFilter(this.model.filters.getItemAt(this.model.filters.indexOfFilter(prevSelected)));
                this.filterList.scrollToPosition(this.filterAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Stores the controller that every mode change, cancel and save goes through, and subscribes
     * editCallback to it.
     */
    public final void attach(EditCallbacks controller) {
        this.controller = controller;
        controller.addListener(this.editCallback);
    }

    /**
     * While editing, a back press cancels the edit and returns true to mark the press consumed;
     * otherwise it returns false so the caller handles back itself.
     */
    public final boolean handleBack() {
        if (this.model.isEditing()) {
            this.controller.getEditActions().cancelEdit();
            return true;
        }
        return false;
    }

    /**
     * Makes the confirm button unclickable and dimmed before saving, so further taps do not reach
     * its click listener. It then logs the event, lets EditConfirmHelper act on the model, and
     * asks the controller to save last.
     */
    static void onConfirmClick(PhotoEndEditor editor) {
        setEnabledAlpha(editor.confirmButton, false);
        editor.confirmButtonBg.setBackgroundResource(R.color.photoend_confirm_bg_disable);
        Analytics.sendEvent("Edit", "bottom", "saveBtn");
        EditConfirmHelper.onConfirm(editor.parent, editor.model);
        editor.controller.getEditActions().saveEdit();
    }

    static void onFilterButtonClick(PhotoEndEditor editor) {
        Analytics.sendEvent("Edit", "bottom", "filterBtn");
        // All three bottom-menu handlers follow the same pattern: log the tap, then switch the
        // mode and notify the controller only if the mode actually differs. Tapping the tab that
        // is already active only logs the tap. changeMode always receives false as its second
        // argument.
        if (editor.model.getEditMode() != EditModel.EditMode.FILTER_MODE) {
            editor.model.setEditMode(EditModel.EditMode.FILTER_MODE);
            editor.controller.changeMode(editor.model.getEditMode(), false);
        }
    }

    /**
     * Same pattern as onFilterButtonClick, for LUX_MODE.
     */
    static void onLuxButtonClick(PhotoEndEditor editor) {
        Analytics.sendEvent("Edit", "bottom", "luxBtn");
        if (editor.model.getEditMode() != EditModel.EditMode.LUX_MODE) {
            editor.model.setEditMode(EditModel.EditMode.LUX_MODE);
            editor.controller.changeMode(editor.model.getEditMode(), false);
        }
    }

    /**
     * Same pattern as onFilterButtonClick, for BLUR_MODE.
     */
    static void onBlurButtonClick(PhotoEndEditor editor) {
        Analytics.sendEvent("Edit", "bottom", "blurBtn");
        if (editor.model.getEditMode() != EditModel.EditMode.BLUR_MODE) {
            editor.model.setEditMode(EditModel.EditMode.BLUR_MODE);
            editor.controller.changeMode(editor.model.getEditMode(), false);
        }
    }

    /**
     * Confirm is enabled only when the model reports a modification, so an unchanged item cannot
     * be saved.
     */
    final void updateConfirmState() {
        if (this.model.isModified()) {
            setEnabledAlpha(this.confirmButton, true);
            this.confirmButtonBg.setBackgroundResource(R.color.table_yellow_01);
            return;
        }
        setEnabledAlpha(this.confirmButton, false);
        this.confirmButtonBg.setBackgroundResource(R.color.photoend_confirm_bg_disable);
    }

    /**
     * Ties clickability to alpha. An enabled button is clickable at alpha 1.0; a disabled one is
     * unclickable at alpha 0.2 but still drawn faintly.
     */
    static void setEnabledAlpha(View button, boolean enabled) {
        button.setClickable(enabled);
        button.setAlpha(enabled ? 1.0f : 0.2f);
    }

    /**
     * Hides all three detail views and dims all three menu buttons. It then reveals only the view
     * for the current mode with a fade of duration 300, brightens that mode's button and brings
     * the view to the front.
     */
    final void showDetailPanel() {
        this.filterList.setVisibility(View.GONE);
        this.luxSeekBar.setVisibility(View.GONE);
        this.blurPanel.setVisibility(View.GONE);

        // getEditMode must not return null here, because a switch on a null enum throws
        // NullPointerException.
        EditModel.EditMode mode = this.model.getEditMode();
        this.filterButton.setAlpha(0.2f);
        this.luxButton.setAlpha(0.2f);
        this.blurButton.setAlpha(0.2f);

        View reveal = null;

        // Only FILTER_MODE marks the filter list as shown; each case calls refreshLayout after
        // that flag is set. Any other mode leaves every view hidden and every button dimmed, and
        // skips refreshLayout.
        switch (mode) {
            case FILTER_MODE:
                reveal = this.filterList;
                this.filterButton.setAlpha(1.0f);

                filterList.bringToFront();

                VisibilityAnimator.fade(reveal, View.VISIBLE, true, 300);

                this.model.setFilterListShown(true);
                this.controller.refreshLayout();
                break;
            case LUX_MODE:
                reveal = this.luxSeekBar;
                this.luxButton.setAlpha(1.0f);

                luxSeekBar.bringToFront();

                VisibilityAnimator.fade(reveal, View.VISIBLE, true, 300);

                this.model.setFilterListShown(false);
                this.controller.refreshLayout();
                break;
            case BLUR_MODE:
                reveal = this.blurPanel;
                this.blurButton.setAlpha(1.0f);

                blurPanel.bringToFront();

                VisibilityAnimator.fade(reveal, View.VISIBLE, true, 300);

                this.model.setFilterListShown(false);
                this.controller.refreshLayout();
                break;
        }
    }

    /**
     * The target index comes from model.filters, the same list the adapter's items were built
     * from. When animate is true the list scrolls smoothly; otherwise it jumps straight there.
     */
    final void scrollToSelected(boolean animate) {
        FilterItem selectedItem = this.model.getSelected();
        if (animate) {
            this.filterList.smoothScrollToPosition(this.model.filters.indexOfFilter(selectedItem));
        } else {
            this.filterList.scrollToPosition(this.model.filters.indexOfFilter(selectedItem));
        }
    }

    /**
     * Runs on entering edit mode, so the bar shows the model's stored light level.
     */
    final void updateLuxProgress() {
        this.luxSeekBar.setEffectiveProgress(this.model.getLightLevel());
    }

    /**
     * Dims all three blur options, then brightens the one that matches the model's blur type; any
     * type other than CIRCLE, LINEAR or OFF leaves all three dimmed.
     */
    final void updateBlurState() {
        this.blurCircleButton.setAlpha(0.2f);
        this.blurLinearButton.setAlpha(0.2f);
        this.blurOffButton.setAlpha(0.2f);

        if (this.model.getBlurState().blurType == BlurType.CIRCLE) {
            this.blurCircleButton.setAlpha(1.0f);
        } else if (this.model.getBlurState().blurType == BlurType.LINEAR) {
            this.blurLinearButton.setAlpha(1.0f);
        } else if (this.model.getBlurState().blurType == BlurType.OFF) {
            this.blurOffButton.setAlpha(1.0f);
        }
    }
}
