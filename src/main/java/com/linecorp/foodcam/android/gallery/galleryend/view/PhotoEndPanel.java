/*
 * Controls the bottom panel with its edit, delete and share buttons. The constructor wires up the
 * buttons and a fullMode fade subscription and starts with every button disabled. bindActions must
 * then supply the EditCallbacks that the click listeners call, and register the listener that
 * re-enables the buttons as the model changes.
 */
package com.linecorp.foodcam.android.gallery.galleryend.view;

import android.app.Activity;
import android.view.View;

import com.linecorp.haiio.android.R;

import unnamed.PhotoEndFragment;
import unnamed.EditCallbacks;
import unnamed.EditListenerAdapter;
import unnamed.EditModel;
import unnamed.MediaItem;

public final class PhotoEndPanel {
    final Activity activity;
    /**
     * This is null until bindActions runs, and the click listeners dereference it.
     */
    EditCallbacks actions;
    private View deleteButton;
    private View editButton;
    /**
     * Created along with the panel, but it receives events only after bindActions registers it.
     */
    EditListenerAdapter modeListener = new PhotoEndModeListener(this);
    final View panel;
    final EditModel model;
    private View shareButton;

    public PhotoEndPanel(Activity activity, View view, EditModel editModel) {
        this.activity = activity;
        this.model = editModel;
        this.panel = view;
        // Fades the panel in and out whenever the model's fullMode value changes.
        this.model.fullMode.asObservable().subscribe(PanelVisibilityObserver.create(this));
        this.editButton = this.panel.findViewById(R.id.photoend_btn_edit);
        this.editButton.setOnClickListener(new EditClickListener(this));
        this.deleteButton = this.panel.findViewById(R.id.photoend_btn_delete);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.shareButton = this.panel.findViewById(R.id.photoend_btn_share);
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        // The buttons stay off until a model event or onResume turns them on.
        setButtonsEnabled(false);
    }

    public final void bindActions(EditCallbacks editCallbacks) {
        this.actions = editCallbacks;
        this.actions.addListener(this.modeListener);
    }

    public final void onResume() {
        // A restored fragment skips notifyShown, so the buttons come back here.
        if (PhotoEndFragment.sRecreated) {
            setButtonsEnabled(true);
        }
    }

    /**
     * This sets all three buttons alike and ignores whether the current item allows editing; call
     * updateEditButton afterwards to reapply that rule.
     */
    final void setButtonsEnabled(boolean enabled) {
        applyEnabled(this.editButton, enabled);
        applyEnabled(this.deleteButton, enabled);
        applyEnabled(this.shareButton, enabled);
    }

    final void updateEditButton() {
        // With no current index, an empty list, or a null item, the edit button keeps its previous
        // state.
        if (this.model.getCurrentIndex() != -1 && this.model.getItems().size() != 0) {
            MediaItem item = this.model.getCurrentItem();
            if (item != null) {
                if (item.isEditDisabled()) {
                    applyEnabled(this.editButton, false);
                } else {
                    applyEnabled(this.editButton, true);
                }
            }
        }
    }

    private static void applyEnabled(View view, boolean enabled) {
        // A disabled button is only made unclickable and dimmed to 0.2 alpha; its enabled flag is
        // left unchanged.
        view.setClickable(enabled);
        view.setAlpha(enabled ? 1.0f : 0.2f);
    }
}
